package com.pelbelia.UI.setup;

import android.view.View;
import android.widget.TextView;

import com.pelbelia.UI.model.Sensor;

/**
 * Opens the fragment's context menu for a sensor that is not reporting, anchored to its row label.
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
        adapter.owner.showContextMenu(label, sensor);
    }

}
