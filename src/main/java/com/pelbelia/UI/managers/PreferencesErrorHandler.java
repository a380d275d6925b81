/*
 * Failure path of setAway. It gives the error to the optional listener first and then to
 * onFetchError; away and awayBackup are left as they were, since only AutoSuccessCallback changes
 * them after a request.
 */
package com.pelbelia.UI.managers;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class PreferencesErrorHandler implements Response.ErrorListener {
    final PreferencesSyncManager owner;
    final Response.ErrorListener listener;

    PreferencesErrorHandler(PreferencesSyncManager owner, Response.ErrorListener listener) {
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
