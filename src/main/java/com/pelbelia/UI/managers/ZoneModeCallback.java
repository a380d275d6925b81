/*
 * Success path of setZoneMode. setZoneMode already put the requested value in modeDisplay, and
 * this commits the same value to mode once the hub agrees, so the two fields match again;
 * finishFetch(true) runs before the optional listener.
 */
package com.pelbelia.UI.managers;

import com.android.volley.Response;
import com.pelbelia.UI.model.ThermostatSetpoint;

import org.json.JSONObject;

class ZoneModeCallback implements Response.Listener<JSONObject> {
    final PreferencesSyncManager owner;
    final ThermostatSetpoint zone;
    final String mode;
    final Response.Listener callback;

    ZoneModeCallback(PreferencesSyncManager owner, ThermostatSetpoint zone, String mode, Response.Listener callback) {
        this.owner = owner;
        this.zone = zone;
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        zone.mode = mode;
        owner.finishFetch(true);
        if (callback != null) {
            callback.onResponse(response);
        }
    }
}
