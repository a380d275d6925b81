/*
 * Success listener for one thermostat-add request. It builds the thermostat's info from the
 * response JSON and the thermostat's id, then fixes its type string. It ends the shared fetch
 * marked for that zone and reports completion to the fragment, whose pendingCount decides whether
 * the whole add is finished.
 */
package com.pelbelia.UI.setup;

import org.json.JSONObject;

import com.android.volley.Response;
import com.pelbelia.UI.managers.HomeStructureState;
import com.pelbelia.UI.model.Thermostat;
import com.pelbelia.UI.model.ThermostatInfo;

final class ThermostatAddCallback implements Response.Listener {
    final Thermostat thermostat;
    final ThermostatNestSetupFragment host;

    ThermostatAddCallback(ThermostatNestSetupFragment fragment, Thermostat thermostat) {
        host = fragment;
        this.thermostat = thermostat;
    }

    @Override
    public void onResponse(Object response) {
        onResponse((JSONObject)response);
    }

    public void onResponse(JSONObject response) {
        thermostat.thermostatInfo = ThermostatInfo.fromJson(response, thermostat.id);
        // Set after parsing, so the type does not depend on the response.
        thermostat.thermostatInfo.type = "Nest";
        HomeStructureState.getInstance().finishFetch(true);
        host.onAddComplete();
    }
}
