/*
 * Lists thermostats as radio rows for replacement setup. Rows hold no selection of their own: each
 * bind reads the fragment's selectedThermostat, and each row's click listener writes it and then
 * rebinds all rows.
 */
package com.pelbelia.UI.setup;

import android.support.v7.widget.RecyclerView;

import com.pelbelia.UI.adapters.RadioAdapter;
import com.pelbelia.UI.adapters.RadioViewHolder;
import com.pelbelia.UI.model.Thermostat;

import java.util.List;

class ReplaceThermostatAdapter extends RadioAdapter {

    private List thermostats;
    final ThermostatSetupFragment fragment;

    public ReplaceThermostatAdapter(ThermostatSetupFragment fragment, List thermostats) {
        this.fragment = fragment;
        this.thermostats = thermostats;
    }

    @Override
    public int getItemCount() {
        return thermostats.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindThermostat((RadioViewHolder) holder, position);
    }

    public void bindThermostat(RadioViewHolder holder, int position) {
        Thermostat thermostat = (Thermostat) thermostats.get(position);
        holder.radioButton.setText(fragment.describeThermostat(thermostat));
        // A row is checked only when its thermostat equals the shared selection, so a recycled row
        // never keeps a stale check.
        holder.radioButton.setChecked(thermostat.equals(fragment.selectedThermostat));
        holder.radioButton.setOnClickListener(new ReplaceItemClickListener(this, thermostat));
    }
}
