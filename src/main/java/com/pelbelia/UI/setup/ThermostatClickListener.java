package com.pelbelia.UI.setup;

import android.view.View;
import android.widget.TextView;

import com.pelbelia.UI.model.Thermostat;

/**
 * Opens the troubleshooting page for a thermostat that is not reporting after its provisioning countdown
 * runs out.
 */
class ThermostatClickListener implements View.OnClickListener {

    final DeviceListAdapter adapter;

    final TextView label;

    final Thermostat thermostat;

    ThermostatClickListener(DeviceListAdapter adapter, TextView label, Thermostat thermostat) {
        this.adapter = adapter;
        this.label = label;
        this.thermostat = thermostat;
    }

    @Override
    public void onClick(View view) {
        adapter.owner.openTroubleshooting(label, thermostat);
    }

}
