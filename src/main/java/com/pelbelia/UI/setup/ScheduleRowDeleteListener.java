/*
 * Deletes a schedule entry by object rather than by position, so the bound entry is the one
 * removed even if rows shifted after binding, then redraws the list.
 */
package com.pelbelia.UI.setup;

import android.view.View;

import com.pelbelia.UI.model.ScheduleEntry;

class ScheduleRowDeleteListener implements View.OnClickListener {

    final ScheduleRecyclerAdapter adapter;
    final ScheduleEntry entry;

    ScheduleRowDeleteListener(ScheduleRecyclerAdapter scheduleRecyclerAdapter, ScheduleEntry scheduleEntry) {
        adapter = scheduleRecyclerAdapter;
        entry = scheduleEntry;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.scheduleEntries.remove(entry);
        adapter.notifyDataSetChanged();
    }
}
