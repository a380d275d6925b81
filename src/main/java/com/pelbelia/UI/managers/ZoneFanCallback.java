/*
 * Success path of setZoneFan. setZoneFan already put the requested value in fanDisplay, and this
 * commits the same value to fan once the hub agrees, so the two fields match again;
 * finishFetch(true) runs before the optional listener.
 */
package com.pelbelia.UI.managers;

import com.android.volley.Response;
import com.pelbelia.UI.model.ThermostatSetpoint;

import org.json.JSONObject;

class ZoneFanCallback implements Response.Listener<JSONObject> {
    final PreferencesSyncManager owner;
    final ThermostatSetpoint zone;
    final String fan;
    final Response.Listener callback;

    ZoneFanCallback(PreferencesSyncManager owner, ThermostatSetpoint zone, String fan, Response.Listener callback) {
        this.owner = owner;
        this.zone = zone;
        this.fan = fan;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        zone.fan = fan;
        owner.finishFetch(true);
        if (callback != null) {
            callback.onResponse(response);
        }
    }
}
