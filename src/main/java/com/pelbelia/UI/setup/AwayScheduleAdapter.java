/*
 * Lists away schedules in a RecyclerView. Each row is inflated from row_away_schedule into a
 * ScheduleViewHolder, and binding writes the time range, the day description and the enabled
 * switch, then attaches listeners for that item's switch and row click. Items are read by position
 * from the list passed to the constructor, which is stored as given.
 */
package com.pelbelia.UI.setup;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.model.AwaySchedule;

import java.util.List;
import java.util.Locale;

class AwayScheduleAdapter extends RecyclerView.Adapter {
    final AwayScheduleFragment owner;
    private List items;

    public AwayScheduleAdapter(AwayScheduleFragment owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRow(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindRow((ScheduleViewHolder) viewHolder, position);
    }

    public void bindRow(final ScheduleViewHolder holder, int position) {
        // Items are cast to AwaySchedule, so the list must hold only that type.
        final AwaySchedule item = (AwaySchedule) items.get(position);
        // Locale.US fixes the format; if the times print as 08:00 and 17:00, the text is
        // 08:00-17:00.
        holder.descriptionText.setText(String.format(Locale.US, "%s-%s", item.getStartTime(), item.getEndTime()));
        holder.repeatText.setText(item.describeDays());
        // The listener is detached before setChecked. Otherwise a recycled row's previous listener
        // would fire and send a toggle request just because state was shown.
        holder.enabledSwitch.setOnCheckedChangeListener(null);
        holder.enabledSwitch.setChecked(item.enabled);
        holder.enabledSwitch.setOnCheckedChangeListener(new ScheduleSwitchListener(this, item));
        holder.row.setOnClickListener(new ScheduleRowClickListener3(this, item));
    }

    public ScheduleViewHolder createRow(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_away_schedule, parent, false);
        return new ScheduleViewHolder(owner, rowView);
    }
}
