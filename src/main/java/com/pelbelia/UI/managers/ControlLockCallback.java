/*
 * Success path of enableScenes. It sets syncPending and scenesEnabled, applies the hub reply
 * through applyResponse(response, true), and calls the optional listener before
 * finishFetch(false); the local shortcut in enableScenes sets the same two fields.
 */
package com.pelbelia.UI.managers;

import com.android.volley.Response;

import org.json.JSONObject;

class ControlLockCallback implements Response.Listener<JSONObject> {
    final PreferencesSyncManager owner;
    final Response.Listener callback;

    ControlLockCallback(PreferencesSyncManager owner, Response.Listener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        owner.syncPending = true;
        owner.data.scenesEnabled = true;
        owner.applyResponse(response, true);

        if (callback != null) {
            callback.onResponse(response);
        }
        owner.finishFetch(false);
    }
}
