package com.pelbelia.UI.managers;

import com.a.a.x;
import com.pelbelia.UI.model.SystemState;

import org.json.JSONObject;

/**
 * Records the confirmed system state, and only then finishes the fetch and calls the caller's
 * listener.
 */
class ModeSuccessCallback implements x<JSONObject> {
    final PreferencesSyncManager owner;
    final SystemState state;
    final x callback;

    ModeSuccessCallback(PreferencesSyncManager owner, SystemState state, x callback) {
        this.owner = owner;
        this.state = state;
        this.callback = callback;
    }

    @Override
    public void a(JSONObject response) {
        owner.data.systemState = state;
        owner.finishFetch(true);
        if (callback != null) {
            callback.a(response);
        }
    }
}
