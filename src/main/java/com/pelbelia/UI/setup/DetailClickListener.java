/*
 * Any click, whatever view it comes from, asks the away-schedule fragment to delete its schedule.
 */
package com.pelbelia.UI.setup;

import android.view.View;

class DetailClickListener implements View.OnClickListener {

    final AwayScheduleFragment owner;

    DetailClickListener(AwayScheduleFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        owner.deleteSchedule();
    }
}
