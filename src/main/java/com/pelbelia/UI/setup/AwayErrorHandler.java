package com.pelbelia.UI.setup;

import com.pelbelia.UI.api.ErrorPair;

/**
 * Error callback for the away toggle; shows the error's localized message.
 */
class AwayErrorHandler implements com.android.volley.Response.ErrorListener {
    final AwayCheckedListener owner;
    AwayErrorHandler(AwayCheckedListener o) { owner = o; }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        owner.owner.onItemSelected("Error Setting Away", new ErrorPair(error.getLocalizedMessage()));
    }
}
