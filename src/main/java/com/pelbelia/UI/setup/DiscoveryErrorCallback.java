/*
 * Error listener for the token registration request sent by registerToken. It does not change the
 * screen directly. It stores a message and shortens the progress tick delay to 10 ms, so
 * ProgressTickRunnable reaches 100 quickly and then shows the stored message if no zones were
 * found.
 */
package com.pelbelia.UI.setup;

import java.util.Locale;

import com.android.volley.VolleyError;
import com.pelbelia.UI.api.HubErrorHandler;

final class DiscoveryErrorCallback extends HubErrorHandler {
    final ThermostatNestSetupFragment host;

    DiscoveryErrorCallback(ThermostatNestSetupFragment thermostatNestSetupFragment) {
        host = thermostatNestSetupFragment;
    }

    @Override
    public String getDefaultErrorMessage() {
        return "";
    }

    @Override
    public void handleError(VolleyError error, String message) {
        host.errorMessage = String.format(Locale.US, "We didn't find any Nest Thermostats. %s Please follow Nest's instructions and then tap Next to retry.", message);
        host.pollDelay = 10L;
    }
}
