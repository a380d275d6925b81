/*
 * Read listener added by the PreferencesSyncManager constructor. After each read that yields a
 * non-null thermostat, it feeds that thermostat's displayMode back through setMode.
 */
package com.pelbelia.UI.managers;

import com.android.volley.Response;
import com.pelbelia.UI.model.Thermostat2;

class RefreshCallback implements Response.Listener<Thermostat2> {
    final PreferencesSyncManager owner;

    RefreshCallback(PreferencesSyncManager owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Thermostat2 thermostat) {
        if (thermostat != null) {
            owner.setMode(thermostat.displayMode);
        }
    }
}
