/*
 * Writes a time picked in a schedule row into its entry and refreshes the row's label from the
 * entry's text.
 */
package com.pelbelia.UI.setup;

import android.widget.TextView;
import android.widget.TimePicker;

import com.pelbelia.UI.model.ScheduleEntry;

class ScheduleTimePickerListener implements TimePicker.OnTimeChangedListener {

    final ScheduleRecyclerAdapter adapter;
    final ScheduleEntry entry;
    final TextView label;

    ScheduleTimePickerListener(ScheduleRecyclerAdapter scheduleRecyclerAdapter, ScheduleEntry scheduleEntry, TextView nameView) {
        adapter = scheduleRecyclerAdapter;
        entry = scheduleEntry;
        label = nameView;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hour, int minute) {
        entry.hour = hour;
        // The picker's minute is a step index: if MINUTE_VALUES held 4 values, index 3 gives
        // 3*60/4 = 45 minutes.
        entry.minute = minute * 60 / ScenesFragment.MINUTE_VALUES.length;
        label.setText(entry.toString());
    }
}
