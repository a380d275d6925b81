/*
 * Failure path of setZoneMode, built on HubErrorHandler. It names the requested mode in the
 * connection-error text. On error it copies the unchanged mode back into modeDisplay to undo the
 * early display update, then reports to the manager and to the optional listener.
 */
package com.pelbelia.UI.managers;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.pelbelia.UI.api.HubErrorHandler;
import com.pelbelia.UI.model.ThermostatSetpoint;

import java.util.Locale;

class ZoneModeErrorHandler extends HubErrorHandler {
    final PreferencesSyncManager owner;
    final ThermostatSetpoint zone;
    final Response.ErrorListener callback;
    final String mode;

    ZoneModeErrorHandler(PreferencesSyncManager owner, ThermostatSetpoint zone, Response.ErrorListener callback, String mode) {
        this.owner = owner;
        this.zone = zone;
        this.callback = callback;
        this.mode = mode;
    }

    @Override
    public String getConnectionErrorMessage() {
        // Uses the requested value, not the current one; for mode "heat" this reads "Could not
        // connect to Smart Hub to change mode to heat."
        return String.format(Locale.US, "Could not connect to Smart Hub to change mode to %s.", mode);
    }

    @Override
    public String getDefaultErrorMessage() {
        return null;
    }

    @Override
    public void handleError(VolleyError error, String message) {
        // zone.mode still holds the last confirmed value, because only ZoneModeCallback writes it.
        zone.modeDisplay = zone.mode;
        owner.onFetchError(error);
        if (callback != null) {
            callback.onErrorResponse(error);
        }
    }
}
