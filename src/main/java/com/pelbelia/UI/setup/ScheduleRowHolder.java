/*
 * Holds the views of one schedule row and prepares its pickers once, when the holder is created.
 * The day picker is limited to the indices of ScheduleEntry.DAY_ABBREVIATIONS and shows those
 * abbreviations. The time picker's built-in minute spinner is located and limited to the indices
 * of ScenesFragment.MINUTE_LABELS, so its values are step indices rather than minutes, which is
 * why the adapter and ScheduleTimePickerListener convert between the two.
 */
package com.pelbelia.UI.setup;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.pelbelia.UI.model.ScheduleEntry;
import com.ecoventsystems.pelbelia.R;

class ScheduleRowHolder extends RecyclerView.ViewHolder
{
    final ScenesFragment fragment;
    protected View frame;
    protected TextView nameView;
    protected ImageView addIcon;
    protected View editFrame;
    protected NumberPicker dayPicker;
    protected TimePicker timePicker;
    protected NumberPicker minutePicker;
    protected ImageView deleteIcon;

    public ScheduleRowHolder(final ScenesFragment scenesFragment, View itemView) {
        super(itemView);
        fragment = scenesFragment;
        frame = itemView.findViewById(R.id.schedule_frame);
        nameView = (TextView) itemView.findViewById(R.id.schedule_name);
        addIcon = (ImageView) itemView.findViewById(R.id.schedule_add_icon);
        addIcon.setColorFilter(fragment.getResources().getColor(R.color.primary), PorterDuff.Mode.MULTIPLY);
        editFrame = itemView.findViewById(R.id.schedule_edit_frame);
        dayPicker = (NumberPicker) itemView.findViewById(R.id.schedule_day_picker);
        dayPicker.setMinValue(0);
        dayPicker.setMaxValue(ScheduleEntry.DAY_ABBREVIATIONS.length - 1);
        dayPicker.setDisplayedValues(ScheduleEntry.DAY_ABBREVIATIONS);
        timePicker = (TimePicker) itemView.findViewById(R.id.schedule_time_picker);
        // The minute spinner is found through the platform's internal "minute" id; when no such
        // NumberPicker exists, minutePicker stays null and the minute field is left as the
        // platform built it.
        View v = timePicker.findViewById(Resources.getSystem().getIdentifier("minute", "id", "android"));
        if(v!=null && v instanceof NumberPicker) {
            minutePicker = (NumberPicker) v;
            minutePicker.setMinValue(0);
            minutePicker.setMaxValue(ScenesFragment.MINUTE_LABELS.length - 1);
            minutePicker.setDisplayedValues(ScenesFragment.MINUTE_LABELS);
        }
        deleteIcon = (ImageView) itemView.findViewById(R.id.schedule_delete);
        deleteIcon.setColorFilter(fragment.getResources().getColor(R.color.button_delete), PorterDuff.Mode.MULTIPLY);
    }
}
