package com.pelbelia.UI.setup;

import com.android.volley.VolleyError;
import com.pelbelia.UI.api.HubErrorHandler;

/**
 * Discovery failure: the hub refusing before a token was sent in this setup means the account is
 * not linked yet, so the sign-in page is shown; otherwise the error is stored as on token failure.
 */
final class ThermostatListErrorCallback extends HubErrorHandler {
    final ThermostatNestSetupFragment host;

    ThermostatListErrorCallback(ThermostatNestSetupFragment thermostatNestSetupFragment) {
        host = thermostatNestSetupFragment;
    }

    @Override
    public String getDefaultErrorMessage() {
        return "";
    }

    @Override
    public void handleError(VolleyError error, String message) {
        // A null error or a network failure is never read as an unlinked account.
        if (host.token == null && error != null && !isNetworkError(error)) {
            host.showSignIn();
        } else {
            // A new DiscoveryErrorCallback, so this failure is stored the same way a token failure
            // is.
            new DiscoveryErrorCallback(host).handleError(error, message);
        }
    }
}
