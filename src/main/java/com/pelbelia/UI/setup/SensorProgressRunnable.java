/*
 * Advances the vent progress bar one percent per tick through ventResetTask. At 65 percent it
 * starts a home structure refresh with the fragment's device and vent listeners attached, and at
 * 100 it shows vent screen 4.
 */
package com.pelbelia.UI.setup;

import com.pelbelia.UI.managers.HomeStructureState;

class SensorProgressRunnable implements Runnable {
    final RoomInstallFragment owner;

    SensorProgressRunnable(RoomInstallFragment roomInstallFragment) {
        this.owner = roomInstallFragment;
    }

    @Override
    public void run() {
        if (this.owner.ventProgress != null) {
            int progress = this.owner.ventProgress.getProgress();
            // Runs only at exactly 65, so the listeners are added and the refresh started once per
            // pass of the bar.
            if (progress == 65) {
                HomeStructureState.getInstance().addReadListener(this.owner.deviceListener);
                HomeStructureState.getInstance().addErrorListener(this.owner.ventCallback);
                HomeStructureState.getInstance().refreshWithDefaults();
            }
            if (progress < 100) {
                this.owner.ventProgress.setProgress(progress + 1);
                this.owner.handler.postDelayed(this.owner.ventResetTask, this.owner.delayMillis);
                return;
            }
            this.owner.showVentScreen(4);
        }
    }
}
