/*
 * Error listener for the sign-out request from signOut. It puts the fragment in the error state,
 * removes the progress overlay shown by signOut and replaces the error text with a sign-out
 * failure message.
 */
package com.pelbelia.UI.setup;

import java.util.Locale;

import com.android.volley.VolleyError;
import com.pelbelia.UI.api.HubErrorHandler;

final class SignOutErrorCallback extends HubErrorHandler {
    final ThermostatNestSetupFragment host;

    SignOutErrorCallback(ThermostatNestSetupFragment thermostatNestSetupFragment) {
        host = thermostatNestSetupFragment;
    }

    @Override
    public String getDefaultErrorMessage() {
        return "";
    }

    @Override
    public void handleError(VolleyError error, String message) {
        host.setState(-1);
        host.dismissProgress();
        // Must come after setState(-1), which writes its own default error text into the same
        // view.
        host.messageView.setText(String.format(Locale.US, "Error signing out of Nest. %s Try again?", message));
    }
}
