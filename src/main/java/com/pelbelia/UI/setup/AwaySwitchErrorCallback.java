/*
 * When setting away fails, this tracks an error event that carries the Volley error's localized
 * message. It does not move the switch back.
 */
package com.pelbelia.UI.setup;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.pelbelia.UI.api.ErrorPair;

class AwaySwitchErrorCallback implements Response.ErrorListener {
    final AwaySwitchListener owner;

    AwaySwitchErrorCallback(AwaySwitchListener owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.owner.trackEvent("Error Setting Away", new ErrorPair(error.getLocalizedMessage()));
    }
}
