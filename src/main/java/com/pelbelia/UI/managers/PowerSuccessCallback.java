package com.pelbelia.UI.managers;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * When the hub also returns "pelbelia_control", the whole response is applied. That goes through
 * the static instance, not owner, which is only the same object after init.
 */
class PowerSuccessCallback implements Response.Listener<JSONObject> {
    final PreferencesSyncManager owner;
    final boolean enabled;
    final Response.Listener callback;

    PowerSuccessCallback(PreferencesSyncManager owner, boolean enabled, Response.Listener callback) {
        this.owner = owner;
        this.enabled = enabled;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        owner.data.schedulesEnabled = enabled;
        if (response.has("pelbelia_control")) {
            // apply the returned control state as well
            PreferencesSyncManager.getInstance().applyResponse(response, true);
        }
        if (callback != null) {
            callback.onResponse(response);
        }

        owner.finishFetch(false);
    }
}
