package com.pelbelia.UI.setup;

import android.view.View;
import android.widget.TextView;

import com.pelbelia.UI.model.Home;

/**
 * Opens the troubleshooting page for the hub error row, which exists only in troubleshooting
 * mode.
 */
class HubClickListener implements View.OnClickListener {

    final DeviceListAdapter adapter;

    final TextView label;

    final Home hub;

    HubClickListener(DeviceListAdapter adapter, TextView label, Home hub) {
        this.adapter = adapter;
        this.label = label;
        this.hub = hub;
    }

    @Override
    public void onClick(View view) {
        adapter.owner.openTroubleshooting(label, hub);
    }

}
