/*
 * Makes one row's thermostat the shared selection on the fragment, then refreshes the whole
 * adapter so every row rebinds its check state and the old check clears.
 */
package com.pelbelia.UI.setup;

import android.view.View;

import com.pelbelia.UI.model.Thermostat;

class ReplaceItemClickListener implements View.OnClickListener {

    final ReplaceThermostatAdapter adapter;
    final Thermostat thermostat;

    ReplaceItemClickListener(ReplaceThermostatAdapter adapter, Thermostat thermostat) {
        this.adapter = adapter;
        this.thermostat = thermostat;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.selectedThermostat = thermostat;
        adapter.notifyDataSetChanged();
    }
}
