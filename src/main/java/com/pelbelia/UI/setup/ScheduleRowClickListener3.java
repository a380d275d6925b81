/*
 * Tapping a schedule row passes that row's AwaySchedule to the owning fragment's bindSchedule. The
 * item used is the one captured when the row was bound, not one looked up by position.
 */
package com.pelbelia.UI.setup;

import android.view.View;

import com.pelbelia.UI.model.AwaySchedule;

class ScheduleRowClickListener3 implements View.OnClickListener {
    final AwayScheduleAdapter adapter;
    final AwaySchedule schedule;

    ScheduleRowClickListener3(AwayScheduleAdapter adapter, AwaySchedule schedule) {
        this.adapter = adapter;
        this.schedule = schedule;
    }

    @Override
    public void onClick(View v) {
        adapter.owner.bindSchedule(schedule);
    }
}
