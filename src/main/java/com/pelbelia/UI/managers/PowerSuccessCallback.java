package com.pelbelia.UI.managers;

import com.a.a.x;

import org.json.JSONObject;

/**
 * When the hub also returns "pelbelia_control", the whole response is applied. That goes through
 * the static instance, not owner, which is only the same object after init.
 */
class PowerSuccessCallback implements x<JSONObject> {
    final PreferencesSyncManager owner;
    final boolean enabled;
    final x callback;

    PowerSuccessCallback(PreferencesSyncManager owner, boolean enabled, x callback) {
        this.owner = owner;
        this.enabled = enabled;
        this.callback = callback;
    }

    @Override
    public void a(JSONObject response) {
        owner.data.schedulesEnabled = enabled;
        if (response.has("pelbelia_control")) {
            // apply the returned control state as well
            PreferencesSyncManager.getInstance().applyResponse(response, true);
        }
        if (callback != null) {
            callback.a(response);
        }

        owner.finishFetch(false);
    }
}
