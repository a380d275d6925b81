/*
 * Runs when the hub accepts an away-mode change. It stores the requested value in both away and
 * awayBackup, passes the raw response to the caller's listener if there is one, and then calls
 * finishFetch(true).
 */
package com.pelbelia.UI.managers;

import com.android.volley.Response;

import org.json.JSONObject;

class AutoSuccessCallback implements Response.Listener<JSONObject> {
    final PreferencesSyncManager owner;
    final boolean enabled;
    final Response.Listener callback;

    AutoSuccessCallback(PreferencesSyncManager owner, boolean enabled, Response.Listener callback) {
        this.owner = owner;
        this.enabled = enabled;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        owner.data.away = owner.data.awayBackup = enabled;
        if (callback != null) {
            callback.onResponse(response);
        }

        owner.finishFetch(true);
    }
}
