/*
 * Handles the reply to renaming the replaced zone. It names the fragment's existing thermostat
 * from the reply's name field, or from the location's toString when that field is absent. It then
 * attaches the new thermostat's id to that existing zone with the same error callback.
 */
package com.pelbelia.UI.setup;

import org.json.JSONObject;

import com.android.volley.Response;
import com.pelbelia.UI.model.Location;

/**
 * The replaced zone took the new thermostat's name; attaches the thermostat to it.
 */
final class ZoneRenamedCallback implements Response.Listener {
    final ThermostatNestSetupFragment host;
    final Location location;
    final AddThermostatErrorCallback errorHandler;

    ZoneRenamedCallback(ThermostatNestSetupFragment fragment, Location location, AddThermostatErrorCallback errorHandler) {
        host = fragment;
        this.location = location;
        this.errorHandler = errorHandler;
    }

    @Override
    public void onResponse(Object response) {
        onResponse((JSONObject)response);
    }

    public void onResponse(JSONObject response) {
        host.existingThermostat.setName(response.optString("name", location.toString()));
        host.addThermostat(location.thermostatId, host.existingThermostat, errorHandler);
    }
}
