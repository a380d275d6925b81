/*
 * Selects the tapped entry row and rebinds the whole list, so the previously expanded row
 * collapses and this one shows its day and time pickers.
 */
package com.pelbelia.UI.setup;

import android.view.View;

class ScheduleRowClickListener implements View.OnClickListener {

    final ScheduleRecyclerAdapter adapter;
    final int position;

    ScheduleRowClickListener(ScheduleRecyclerAdapter scheduleRecyclerAdapter, int pos) {
        adapter = scheduleRecyclerAdapter;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.selectedEntryIndex = position;
        adapter.notifyDataSetChanged();
    }
}
