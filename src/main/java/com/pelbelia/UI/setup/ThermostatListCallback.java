package com.pelbelia.UI.setup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.Response;
import com.pelbelia.UI.model.Location;

/**
 * Discovery reply: stores the found thermostats and lets the progress timer finish. Nothing found
 * before a token was sent in this setup means the account is not linked yet, so the sign-in page
 * is shown.
 */
final class ThermostatListCallback implements Response.Listener {
    final ThermostatNestSetupFragment host;

    ThermostatListCallback(ThermostatNestSetupFragment thermostatNestSetupFragment) {
        host = thermostatNestSetupFragment;
    }

    @Override
    public void onResponse(Object response) {
        onResponse((JSONObject)response);
    }

    public void onResponse(JSONObject response) {
        JSONArray thermostats = response.optJSONArray("thermostats");
        List zones = new ArrayList();
        // A missing "thermostats" array gives an empty list, not an error.
        for (int i = 0; thermostats != null && i < thermostats.length(); i++) {
            zones.add(new Location(thermostats.optJSONObject(i)));
        }
        host.zones = zones;
        // Once a token has been sent, an empty list does not ask to sign in again; it ends the
        // wait like a found list.
        if (zones.isEmpty() && host.token == null) {
            host.showSignIn();
        } else {
            // Any thermostat found, or a token already sent, lets the timer finish.
            host.pollDelay = 10L;
        }
    }
}
