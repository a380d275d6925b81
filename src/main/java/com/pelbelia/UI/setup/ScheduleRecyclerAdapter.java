/*
 * Shows the scenes fragment's schedule entries as a list followed by three extra rows: an add-time
 * row, a blank spacer and a delete-schedule row. Every row uses the same layout, and bindRow
 * decides by position which parts are visible and which listener the name text gets. Only the row
 * at fragment.selectedEntryIndex opens its day and time pickers, whose listeners write edits
 * straight into that entry. Row taps change the selected index and rebuild the list through
 * notifyDataSetChanged.
 */
package com.pelbelia.UI.setup;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbelia.UI.model.ScheduleEntry;
import com.ecoventsystems.pelbelia.R;

class ScheduleRecyclerAdapter extends RecyclerView.Adapter
{
    final ScenesFragment fragment;

    ScheduleRecyclerAdapter(ScenesFragment scenesFragment) {
        fragment = scenesFragment;
    }

    @Override
    public int getItemCount() {
        // Three rows follow the entries: with 2 entries, positions 0 and 1 are entries, 2 is add,
        // 3 is the spacer and 4 is delete, for a count of 5.
        return fragment.scheduleEntries.size() + 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRow(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRow((ScheduleRowHolder) holder, position);
    }

    public void bindRow(final ScheduleRowHolder holder, final int position)
    {
        final ScheduleEntry entry;

        // A recycled holder may still carry listeners tied to another entry; clearing them first
        // keeps the picker updates below from writing into the wrong entry.
        holder.dayPicker.setOnValueChangedListener(null);
        holder.timePicker.setOnTimeChangedListener(null);
        int entryCount = fragment.scheduleEntries.size();
        if(position == entryCount + 1)
        {
            // The spacer row: INVISIBLE keeps the frame's space on screen while hiding its
            // content.
            holder.frame.setVisibility(View.INVISIBLE);
            holder.editFrame.setVisibility(View.GONE);
            holder.deleteIcon.setVisibility(View.INVISIBLE);
        }
        else
        {
            holder.frame.setVisibility(View.VISIBLE);
            if(position == entryCount)
            {
                holder.editFrame.setVisibility(View.GONE);
                holder.deleteIcon.setVisibility(View.INVISIBLE);
                holder.addIcon.setVisibility(View.VISIBLE);
                holder.nameView.setTextColor(fragment.getResources().getColor(R.color.primary));
                holder.nameView.setText(R.string.schedule_add_time_button);
                holder.nameView.setOnClickListener(new AddTimeClickListener(this, position));
            }
            else
            {
                holder.addIcon.setVisibility(View.GONE);
                if(position == entryCount + 2)
                {
                    holder.editFrame.setVisibility(View.GONE);
                    holder.deleteIcon.setVisibility(View.INVISIBLE);
                    holder.nameView.setTextColor(fragment.getResources().getColor(R.color.button_delete));
                    holder.nameView.setText(R.string.schedule_delete_button);
                    holder.nameView.setOnClickListener(new ScheduleDeleteClickListener(this));
                }
                else
                {
                    // Reaching this branch implies position < entryCount, so get() stays in range.
                    entry = fragment.scheduleEntries.get(position);
                    holder.addIcon.setVisibility(View.GONE);
                    holder.nameView.setTextColor(fragment.getResources().getColor(R.color.black));
                    holder.nameView.setText(entry.toString());
                    holder.nameView.setOnClickListener(new ScheduleRowClickListener(this, position));
                    holder.deleteIcon.setOnClickListener(new ScheduleRowDeleteListener(this, entry));
                    // Only the selected row shows its editors and delete icon; every other entry
                    // row is collapsed.
                    if(fragment.selectedEntryIndex == position)
                    {
                        fragment.lastScheduleEntry = entry;
                        holder.dayPicker.setValue(entry.day);
                        holder.timePicker.setCurrentHour(entry.hour);
                        // Minutes become a picker index: if MINUTE_VALUES held 4 values, 30 gives
                        // 30*4/60 = 2, and 40 also gives 2 since integer division truncates.
                        holder.timePicker.setCurrentMinute(entry.minute * ScenesFragment.MINUTE_VALUES.length / 60);
                        TextView nameLabel = holder.nameView;
                        // Listeners are attached only after the values are set, so seeding the
                        // pickers is not reported back as an edit.
                        holder.dayPicker.setOnValueChangedListener(new ScheduleDayPickerListener(this, entry, nameLabel));
                        holder.timePicker.setOnTimeChangedListener(new ScheduleTimePickerListener(this, entry, nameLabel));
                        holder.editFrame.setVisibility(View.VISIBLE);
                        holder.deleteIcon.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        holder.editFrame.setVisibility(View.GONE);
                        holder.deleteIcon.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * viewType is not used because every position shares the row_schedule_time_only layout.
     */
    public ScheduleRowHolder createRow(ViewGroup viewGroup, int viewType) {
        return new ScheduleRowHolder(fragment, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_schedule_time_only, viewGroup, false));
    }
}
