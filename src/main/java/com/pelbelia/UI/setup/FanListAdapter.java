/*
 * Radio-button list of fans for RoomSetupFragment. The selection is kept in host.zone, not in the
 * adapter, so a row is checked exactly when its fan equals that zone.
 */
package com.pelbelia.UI.setup;

import android.support.v7.widget.RecyclerView;

import com.pelbelia.UI.adapters.RadioAdapter;
import com.pelbelia.UI.adapters.RadioViewHolder;
import com.pelbelia.UI.model.Thermostat;

import java.util.List;

class FanListAdapter extends RadioAdapter {
    final RoomSetupFragment host;
    private List fans;

    public FanListAdapter(RoomSetupFragment host, List fans) {
        this.host = host;
        this.fans = fans;
    }

    @Override
    public int getItemCount() {
        return this.fans.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindFan((RadioViewHolder)holder, position);
    }

    public void bindFan(RadioViewHolder holder, int position) {
        Thermostat fan = (Thermostat)this.fans.get(position);
        holder.radioButton.setText(fan.toString());
        // The check state is recomputed from host.zone on every bind, so the full
        // notifyDataSetChanged after a click unchecks the previously chosen fan.
        holder.radioButton.setChecked(fan.equals(this.host.zone));
        // Each bind attaches a new listener that captures the fan at this position, which keeps
        // recycled holders pointing at the right fan.
        holder.radioButton.setOnClickListener(new FanClickListener(this, fan));
    }
}
