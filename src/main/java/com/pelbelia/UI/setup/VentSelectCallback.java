/*
 * Listener that stores the Thermostat2 it receives on the away schedule fragment and refreshes
 * that list. Any other response type fails the cast.
 */
package com.pelbelia.UI.setup;

import com.pelbelia.UI.model.Thermostat2;
import com.android.volley.Response;

class VentSelectCallback implements Response.Listener {
    final AwayScheduleFragment owner;

    VentSelectCallback(AwayScheduleFragment fragment) {
        owner = fragment;
    }

    public void onSelected(Thermostat2 thermostat) {
        owner.thermostat = thermostat;
        owner.refreshList();
    }

    @Override
    public void onResponse(Object response) {
        onSelected((Thermostat2) response);
    }
}
