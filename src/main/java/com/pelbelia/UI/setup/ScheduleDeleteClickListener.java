/*
 * Bound to the last row of the schedule list; a tap asks the scenes fragment to reset its
 * schedule.
 */
package com.pelbelia.UI.setup;

import android.view.View;

class ScheduleDeleteClickListener implements View.OnClickListener {

    final ScheduleRecyclerAdapter adapter;

    ScheduleDeleteClickListener(ScheduleRecyclerAdapter scheduleRecyclerAdapter) {
        adapter = scheduleRecyclerAdapter;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.resetSchedule();
    }
}
