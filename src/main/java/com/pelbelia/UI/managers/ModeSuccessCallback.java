/*
 * Success path of sendSystemState. It records the requested SystemState only after the hub
 * confirms it, calls finishFetch(true), and only then gives the response to the caller's listener,
 * so that listener already sees the new state.
 */
package com.pelbelia.UI.managers;

import com.android.volley.Response;
import com.pelbelia.UI.model.SystemState;

import org.json.JSONObject;

class ModeSuccessCallback implements Response.Listener<JSONObject> {
    final PreferencesSyncManager owner;
    final SystemState state;
    final Response.Listener callback;

    ModeSuccessCallback(PreferencesSyncManager owner, SystemState state, Response.Listener callback) {
        this.owner = owner;
        this.state = state;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        owner.data.systemState = state;
        owner.finishFetch(true);
        if (callback != null) {
            callback.onResponse(response);
        }
    }
}
