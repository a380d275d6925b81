package com.pelbelia.UI.managers;

import com.a.a.x;
import com.pelbelia.UI.model.ControlLevel;

import org.json.JSONObject;

/**
 * Applies the level before the caller's listener runs, then finishes the fetch, so the listener
 * sees the updated level.
 */
class FanSuccessCallback implements x<JSONObject> {
    final PreferencesSyncManager owner;
    final ControlLevel level;
    final x callback;

    FanSuccessCallback(PreferencesSyncManager owner, ControlLevel level, x callback) {
        this.owner = owner;
        this.level = level;
        this.callback = callback;
    }

    @Override
    public void a(JSONObject response) {
        owner.data.pelbeliaControl = level;
        if (callback != null) {
            callback.a(response);
        }
        owner.finishFetch(true);
    }
}
