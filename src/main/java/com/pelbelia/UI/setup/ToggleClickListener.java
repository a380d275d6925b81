package com.pelbelia.UI.setup;

import android.view.View;

/**
 * Toggles one day's checked state in the away schedule. The index is fixed at construction and
 * must lie within dayViews.
 */
class ToggleClickListener implements View.OnClickListener {
    final int index;
    final AwayScheduleFragment owner;

    ToggleClickListener(AwayScheduleFragment owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        this.owner.dayViews[this.index].setChecked(!this.owner.dayViews[this.index].isChecked());
    }
}
