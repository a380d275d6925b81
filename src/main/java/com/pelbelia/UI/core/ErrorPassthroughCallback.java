/*
 * Turns a failed request into an ordinary callback with a null response, so callers of
 * fetchVersionInfo carry on whether or not the request succeeded.
 */
package com.pelbelia.UI.core;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class ErrorPassthroughCallback implements Response.ErrorListener {

    final Response.Listener callback;
    final HubSession owner;

    ErrorPassthroughCallback(HubSession owner, Response.Listener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (callback != null) {
            callback.onResponse(null);
        }
    }
}
