package com.pelbelia.UI.setup;

import android.view.View;

/**
 * Flips the checked state of one day view, chosen by index.
 */
class ToggleClickListener implements View.OnClickListener {
    final int index;
    final AwayScheduleFragment owner;

    ToggleClickListener(AwayScheduleFragment awayScheduleFragment, int i) {
        this.owner = awayScheduleFragment;
        this.index = i;
    }

    @Override
    public void onClick(View view) {
        this.owner.dayViews[this.index].setChecked(!this.owner.dayViews[this.index].isChecked());
    }
}
