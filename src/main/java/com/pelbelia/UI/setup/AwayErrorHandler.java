/*
 * Error callback for the away request: it only logs an analytics event carrying the error's
 * message, and leaves the switch and the veil as they were.
 */
package com.pelbelia.UI.setup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelbelia.UI.api.ErrorPair;

class AwayErrorHandler implements Response.ErrorListener {
    final AwayCheckedListener owner;
    AwayErrorHandler(AwayCheckedListener listener) { owner = listener; }

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.owner.trackEvent("Error Setting Away", new ErrorPair(error.getLocalizedMessage()));
    }
}
