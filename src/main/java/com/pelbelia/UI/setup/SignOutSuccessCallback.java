/*
 * Success listener for the sign-out request. After a confirmation toast it sets state 1, which
 * outside demo mode starts discovery again. It then removes the progress overlay that signOut
 * showed.
 */
package com.pelbelia.UI.setup;

import android.widget.Toast;

import com.android.volley.Response;
import com.ecoventsystems.pelbelia.R;

import org.json.JSONObject;

final class SignOutSuccessCallback implements Response.Listener {
    final ThermostatNestSetupFragment host;

    SignOutSuccessCallback(ThermostatNestSetupFragment thermostatNestSetupFragment) {
        host = thermostatNestSetupFragment;
    }

    @Override
    public void onResponse(Object response) {
        onResponse((JSONObject)response);
    }

    /**
     * The response body is not read; only the arrival of a success matters.
     */
    public void onResponse(JSONObject response) {
        Toast.makeText(host.getActivity(), R.string.setup_thermostat_nest_sign_out_confirmation, Toast.LENGTH_SHORT).show();
        host.setState(1);
        host.dismissProgress();
    }
}
