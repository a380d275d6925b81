/*
 * Success path of setControlLevel. It stores the requested level in pelbeliaControl only once the
 * hub has replied, so a failed request leaves the old level in place; the listener then runs,
 * followed by finishFetch(true).
 */
package com.pelbelia.UI.managers;

import com.android.volley.Response;
import com.pelbelia.UI.model.ControlLevel;

import org.json.JSONObject;

class FanSuccessCallback implements Response.Listener<JSONObject> {
    final PreferencesSyncManager owner;
    final ControlLevel level;
    final Response.Listener callback;

    FanSuccessCallback(PreferencesSyncManager owner, ControlLevel level, Response.Listener callback) {
        this.owner = owner;
        this.level = level;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        owner.data.pelbeliaControl = level;
        if (callback != null) {
            callback.onResponse(response);
        }
        owner.finishFetch(true);
    }
}
