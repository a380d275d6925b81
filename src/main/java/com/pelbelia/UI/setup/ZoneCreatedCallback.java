/*
 * Handles the reply to creating a zone for a new thermostat. It parses the reply into a
 * Thermostat, adds it to the shared home-structure data, then has the setup fragment attach the
 * discovered thermostat's id to it. The error callback is passed on, so a failure in that step
 * reaches the same handler.
 */
package com.pelbelia.UI.setup;

import org.json.JSONObject;

import com.android.volley.Response;
import com.pelbelia.UI.managers.HomeStructureState;
import com.pelbelia.UI.model.Location;
import com.pelbelia.UI.model.Thermostat;

/**
 * The zone for a new thermostat was created; stores it and attaches the thermostat to it.
 */
final class ZoneCreatedCallback implements Response.Listener {
    final ThermostatNestSetupFragment host;
    final Location location;
    final AddThermostatErrorCallback errorHandler;

    ZoneCreatedCallback(ThermostatNestSetupFragment fragment, Location location, AddThermostatErrorCallback errorHandler) {
        host = fragment;
        this.location = location;
        this.errorHandler = errorHandler;
    }

    @Override
    public void onResponse(Object response) {
        // The raw Volley Listener receives an Object, which this cast treats as the JSONObject
        // reply.
        onResponse((JSONObject)response);
    }

    public void onResponse(JSONObject response) {
        Thermostat zone = Thermostat.fromJson(response);
        HomeStructureState.getInstance().getData().addZone(zone);
        host.addThermostat(location.thermostatId, zone, errorHandler);
    }
}
