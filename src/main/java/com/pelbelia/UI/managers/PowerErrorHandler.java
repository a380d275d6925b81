/*
 * Failure path of setSchedulesEnabled. It forwards the error to the caller's listener when one is
 * present, then to onFetchError; schedulesEnabled keeps its old value, because only
 * PowerSuccessCallback writes it.
 */
package com.pelbelia.UI.managers;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class PowerErrorHandler implements Response.ErrorListener {
    final PreferencesSyncManager owner;
    final Response.ErrorListener listener;

    PowerErrorHandler(PreferencesSyncManager owner, Response.ErrorListener listener) {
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
