package com.pelbelia.UI.setup;

import android.widget.Toast;

import com.ecoventsystems.pelbelia.R;

import org.json.JSONObject;

/**
 * Sign-out succeeded; returns to discovery so the user can sign in to another account.
 */
final class SignOutSuccessCallback implements com.a.a.x {
    final ThermostatNestSetupFragment host;

    SignOutSuccessCallback(ThermostatNestSetupFragment thermostatNestSetupFragment) {
        host = thermostatNestSetupFragment;
    }

    @Override
    public void a(Object response) {
        onResponse((JSONObject)response);
    }

    public void onResponse(JSONObject response) {
        Toast.makeText(host.j(), R.string.setup_thermostat_nest_sign_out_confirmation, 0).show();
        host.setState(1);
        host.dismissProgress();
    }
}
