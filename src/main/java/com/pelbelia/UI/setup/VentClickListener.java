package com.pelbelia.UI.setup;

import android.view.View;
import android.widget.TextView;

import com.pelbelia.UI.model.Vent;

/**
 * Opens the fragment's context menu for a vent that is not reporting, anchored to its row label.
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
        adapter.owner.showContextMenu(label, vent);
    }

}
