package com.pelbelia.UI.setup;

import android.view.View;
import android.widget.TextView;

import com.pelbelia.UI.model.Sensor;

/**
 * Opens the troubleshooting page for a sensor that is not reporting, with its row label as the shared element.
 */
class SensorClickListener implements View.OnClickListener {

    final DeviceListAdapter adapter;

    final TextView label;

    final Sensor sensor;

    SensorClickListener(DeviceListAdapter adapter, TextView label, Sensor sensor) {
        this.adapter = adapter;
        this.label = label;
        this.sensor = sensor;
    }

    @Override
    public void onClick(View view) {
        adapter.owner.openTroubleshooting(label, sensor);
    }

}
