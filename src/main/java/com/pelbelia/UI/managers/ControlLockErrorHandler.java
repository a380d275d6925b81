/*
 * Failure path of enableScenes. It gives the error to the caller's listener first, if there is
 * one, and only then reports it through onFetchError; scenesEnabled keeps its value.
 */
package com.pelbelia.UI.managers;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class ControlLockErrorHandler implements Response.ErrorListener {
    final PreferencesSyncManager owner;
    final Response.ErrorListener listener;

    ControlLockErrorHandler(PreferencesSyncManager owner, Response.ErrorListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (listener != null) {
            listener.onErrorResponse(error);
        }
        owner.onFetchError(error);
    }
}
