/*
 * Success listener for the token registration request sent by registerToken. It ignores the
 * response body and uses the fragment's handler to schedule discovery to start 1000 ms later.
 */
package com.pelbelia.UI.setup;

import org.json.JSONObject;

import com.android.volley.Response;

final class AuthorizedCallback implements Response.Listener {
    final ThermostatNestSetupFragment host;

    AuthorizedCallback(ThermostatNestSetupFragment thermostatNestSetupFragment) {
        host = thermostatNestSetupFragment;
    }

    @Override
    public void onResponse(Object response) {
        // The response must be a JSONObject, or this cast throws.
        onResponse((JSONObject)response);
    }

    public void onResponse(JSONObject response) {
        host.handler.postDelayed(new AuthorizeRetryRunnable(this), 1000L);
    }
}
