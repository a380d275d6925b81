/*
 * Failure path of setZoneFan, built on HubErrorHandler. It names the requested fan in the
 * connection-error text. On error it copies the unchanged fan back into fanDisplay to undo the
 * early display update, then reports to the manager and to the optional listener.
 */
package com.pelbelia.UI.managers;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.pelbelia.UI.api.HubErrorHandler;
import com.pelbelia.UI.model.ThermostatSetpoint;

import java.util.Locale;

class ZoneFanErrorHandler extends HubErrorHandler {
    final PreferencesSyncManager owner;
    final ThermostatSetpoint zone;
    final Response.ErrorListener callback;
    final String fan;

    ZoneFanErrorHandler(PreferencesSyncManager owner, ThermostatSetpoint zone, Response.ErrorListener callback, String fan) {
        this.owner = owner;
        this.zone = zone;
        this.callback = callback;
        this.fan = fan;
    }

    @Override
    public String getConnectionErrorMessage() {
        // Uses the requested value, not the current one; for fan "auto" this reads "Could not
        // connect to Smart Hub to change fan to auto."
        return String.format(Locale.US, "Could not connect to Smart Hub to change fan to %s.", fan);
    }

    @Override
    public String getDefaultErrorMessage() {
        return null;
    }

    @Override
    public void handleError(VolleyError error, String message) {
        // zone.fan still holds the last confirmed value, because only ZoneFanCallback writes it.
        zone.fanDisplay = zone.fan;
        owner.onFetchError(error);
        if (callback != null) {
            callback.onErrorResponse(error);
        }
    }
}
