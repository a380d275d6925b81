/*
 * Failure path of sendSystemState. Unlike the other error handlers here that have no rollback, it
 * reports to onFetchError before calling the optional listener; data.systemState is left
 * unchanged.
 */
package com.pelbelia.UI.managers;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class SceneErrorHandler implements Response.ErrorListener {
    final PreferencesSyncManager owner;
    final Response.ErrorListener listener;

    SceneErrorHandler(PreferencesSyncManager owner, Response.ErrorListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.onFetchError(error);
        if (listener != null) {
            listener.onErrorResponse(error);
        }
    }
}
