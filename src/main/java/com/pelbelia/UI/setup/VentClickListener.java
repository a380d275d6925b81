package com.pelbelia.UI.setup;

import android.view.View;
import android.widget.TextView;

import com.pelbelia.UI.model.Vent;

/**
 * Opens the troubleshooting page for a vent that is not reporting, with its row label as the shared element.
 */
class VentClickListener implements View.OnClickListener {

    final DeviceListAdapter adapter;

    final TextView label;

    final Vent vent;

    VentClickListener(DeviceListAdapter adapter, TextView label, Vent vent) {
        this.adapter = adapter;
        this.label = label;
        this.vent = vent;
    }

    @Override
    public void onClick(View view) {
        adapter.owner.openTroubleshooting(label, vent);
    }

}
