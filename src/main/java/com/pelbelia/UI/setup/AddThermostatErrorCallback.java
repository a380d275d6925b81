/*
 * Reacts to a failed thermostat-add request started by the setup fragment. It first reports the
 * failure to the shared HomeStructureState, which balances the markFetching call made for each
 * selected zone. It then passes the message to the fragment's onAddError.
 */
package com.pelbelia.UI.setup;

import com.android.volley.VolleyError;
import com.ecoventsystems.pelbelia.R;

import com.pelbelia.UI.api.HubErrorHandler;
import com.pelbelia.UI.managers.HomeStructureState;

final class AddThermostatErrorCallback extends HubErrorHandler {
    final ThermostatNestSetupFragment host;

    AddThermostatErrorCallback(ThermostatNestSetupFragment thermostatNestSetupFragment) {
        host = thermostatNestSetupFragment;
    }

    @Override
    public String getDefaultErrorMessage() {
        // Resolved from the host fragment's resources, so the fragment must be attached when this
        // runs.
        return host.getString(R.string.error_thermostat_nest_add);
    }

    @Override
    public void handleError(VolleyError error, String message) {
        HomeStructureState.getInstance().onFetchError(error);
        host.onAddError(message);
    }
}
