/*
 * Handles a tap on the schedule list's add row by recording that row's position as the selected
 * entry index, then asking the scenes fragment to add an entry.
 */
package com.pelbelia.UI.setup;

import android.view.View;

class AddTimeClickListener implements View.OnClickListener {

    final ScheduleRecyclerAdapter adapter;
    final int position;

    AddTimeClickListener(ScheduleRecyclerAdapter scheduleRecyclerAdapter, int pos) {
        adapter = scheduleRecyclerAdapter;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.selectedEntryIndex = position;
        adapter.fragment.addScheduleEntry();
    }
}
