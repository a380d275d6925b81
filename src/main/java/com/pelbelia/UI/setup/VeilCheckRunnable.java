/*
 * Runs each check posted by scheduleVeilCheck. Once the range settles, it sends it quietly with
 * updateVacantRange(false). While the range is still changing, it posts another check. Otherwise,
 * or once rangeView is null after onDestroyView, polling stops.
 */
package com.pelbelia.UI.setup;

class VeilCheckRunnable implements Runnable {

    final RoomGridFragment owner;

    VeilCheckRunnable(RoomGridFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.rangeView != null) {
            if (owner.rangeView.isChangeSettled()) {
                owner.updateVacantRange(false);
            }
            else if (owner.rangeView.isRecentlyChanged()) {
                owner.scheduleVeilCheck();
            }
        }
    }
}
