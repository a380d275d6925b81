package com.pelbelia.UI.managers;

import com.a.a.x;
import com.pelbelia.UI.model.ThermostatSetpoint;

import org.json.JSONObject;

/**
 * Promotes the requested mode to confirmed. The fetch is finished before the caller's listener
 * runs.
 */
class ZoneModeCallback implements x<JSONObject> {
    final PreferencesSyncManager owner;
    final ThermostatSetpoint zone;
    final String mode;
    final x callback;

    ZoneModeCallback(PreferencesSyncManager owner, ThermostatSetpoint zone, String mode, x callback) {
        this.owner = owner;
        this.zone = zone;
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public void a(JSONObject response) {
        zone.mode = mode;
        owner.finishFetch(true);
        if (callback != null) {
            callback.a(response);
        }
    }
}
