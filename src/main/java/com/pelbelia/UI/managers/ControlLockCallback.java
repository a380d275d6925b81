package com.pelbelia.UI.managers;

import com.a.a.x;

import org.json.JSONObject;

/**
 * Marks scenes enabled and sets syncPending, applies the response to the manager, then notifies
 * the listener. The fetch is finished with false.
 */
class ControlLockCallback implements x<JSONObject> {
    final PreferencesSyncManager owner;
    final x callback;

    ControlLockCallback(PreferencesSyncManager owner, x callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void a(JSONObject response) {
        owner.syncPending = true;
        owner.data.scenesEnabled = true;
        owner.applyResponse(response, true);

        if (callback != null) {
            callback.a(response);
        }
        owner.finishFetch(false);
    }
}
