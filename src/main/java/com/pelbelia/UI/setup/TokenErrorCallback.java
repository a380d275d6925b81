/*
 * Error listener for the request made to the authorized redirect URL. It only shows the message as
 * a toast and records a tracking event, leaving the fragment's state unchanged.
 */
package com.pelbelia.UI.setup;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ecoventsystems.pelbelia.R;

import com.pelbelia.UI.api.ErrorPair;
import com.pelbelia.UI.api.HubErrorHandler;

final class TokenErrorCallback extends HubErrorHandler {
    final NestWebViewClient owner;

    TokenErrorCallback(NestWebViewClient nestWebViewClient) {
        owner = nestWebViewClient;
    }

    @Override
    public String getDefaultErrorMessage() {
        // Resolved from the host fragment's resources, so the fragment must be attached when this
        // is called.
        return owner.host.getString(R.string.error_thermostat_nest_authentication);
    }

    @Override
    public void handleError(VolleyError error, String message) {
        Toast.makeText(owner.host.getActivity(), message, Toast.LENGTH_SHORT).show();
        owner.host.trackEvent("Error Adding Nest Token", owner.host.getTitle(), false, new ErrorPair(message));
    }
}
