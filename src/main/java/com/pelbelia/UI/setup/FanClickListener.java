/*
 * Row click handler for FanListAdapter. It stores the clicked fan as the host fragment's zone and
 * rebinds every row so that only that radio button stays checked.
 */
package com.pelbelia.UI.setup;

import android.view.View;

import com.pelbelia.UI.model.Thermostat;

class FanClickListener implements View.OnClickListener {
    final FanListAdapter adapter;
    final Thermostat fan;

    FanClickListener(FanListAdapter adapter, Thermostat fan) {
        this.adapter = adapter;
        this.fan = fan;
    }

    @Override
    public void onClick(View view) {
        this.adapter.host.zone = this.fan;
        this.adapter.notifyDataSetChanged();
    }
}
