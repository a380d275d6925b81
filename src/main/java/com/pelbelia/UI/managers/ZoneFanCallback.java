package com.pelbelia.UI.managers;

import com.a.a.x;
import com.pelbelia.UI.model.ThermostatSetpoint;

import org.json.JSONObject;

/**
 * Promotes the requested fan to confirmed. The fetch is finished before the caller's listener
 * runs.
 */
class ZoneFanCallback implements x<JSONObject> {
    final PreferencesSyncManager owner;
    final ThermostatSetpoint zone;
    final String fan;
    final x callback;

    ZoneFanCallback(PreferencesSyncManager owner, ThermostatSetpoint zone, String fan, x callback) {
        this.owner = owner;
        this.zone = zone;
        this.fan = fan;
        this.callback = callback;
    }

    @Override
    public void a(JSONObject response) {
        zone.fan = fan;
        owner.finishFetch(true);
        if (callback != null) {
            callback.a(response);
        }
    }
}
