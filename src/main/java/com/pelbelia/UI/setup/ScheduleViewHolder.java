/*
 * Keeps one schedule row's views, found once by id when AwayScheduleAdapter.createRow builds the
 * holder. The row itself takes the click listener, the two texts show the time range and repeat
 * days, and the switch shows the enabled flag.
 */
package com.pelbelia.UI.setup;

import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ecoventsystems.pelbelia.R;

class ScheduleViewHolder extends RecyclerView.ViewHolder {
    final AwayScheduleFragment owner;
    View row;

    TextView descriptionText;
    TextView repeatText;
    SwitchCompat enabledSwitch;

    public ScheduleViewHolder(AwayScheduleFragment owner, View itemView) {
        super(itemView);
        this.owner = owner;

        row = itemView;
        descriptionText = (TextView) itemView.findViewById(R.id.schedule_description);
        repeatText = (TextView) itemView.findViewById(R.id.schedule_repeat_description);
        enabledSwitch = (SwitchCompat) itemView.findViewById(R.id.schedule_enabled_switch);
    }
}
