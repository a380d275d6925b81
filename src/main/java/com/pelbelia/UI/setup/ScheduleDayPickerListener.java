/*
 * Writes the day picked in a schedule row straight into its entry and refreshes the row's label
 * from the entry's text.
 */
package com.pelbelia.UI.setup;

import android.widget.NumberPicker;
import android.widget.TextView;

import com.pelbelia.UI.model.ScheduleEntry;

class ScheduleDayPickerListener implements NumberPicker.OnValueChangeListener
{
    final ScheduleRecyclerAdapter adapter;
    final ScheduleEntry entry;
    final TextView label;

    ScheduleDayPickerListener(ScheduleRecyclerAdapter scheduleRecyclerAdapter, ScheduleEntry scheduleEntry, TextView nameView) {
        adapter = scheduleRecyclerAdapter;
        entry = scheduleEntry;
        label = nameView;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // newVal is an index into ScheduleEntry.DAY_ABBREVIATIONS, the range ScheduleRowHolder
        // gives the picker.
        entry.day = newVal;
        label.setText(entry.toString());
    }
}
