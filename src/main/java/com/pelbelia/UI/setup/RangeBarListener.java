/*
 * Any movement of the range bar's pins asks the fragment to re-run its veil check; the pin indexes
 * and values are ignored.
 */
package com.pelbelia.UI.setup;

import com.appyvet.rangebar.RangeBar;

class RangeBarListener implements RangeBar.OnRangeBarChangeListener {
    final RoomGridFragment owner;
    RangeBarListener(RoomGridFragment o) { owner = o; }

    @Override
    public void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue) {
        owner.scheduleVeilCheck();
    }
}
