package com.pelbelia.UI.managers;

import com.a.a.x;

import org.json.JSONObject;

/**
 * Sets away and awayBackup together, then notifies the listener, then finishes the fetch.
 */
class AutoSuccessCallback implements x<JSONObject> {
    final PreferencesSyncManager owner;
    final boolean enabled;
    final x callback;

    AutoSuccessCallback(PreferencesSyncManager owner, boolean enabled, x callback) {
        this.owner = owner;
        this.enabled = enabled;
        this.callback = callback;
    }

    @Override
    public void a(JSONObject response) {
        owner.data.away = owner.data.awayBackup = enabled;
        if (callback != null) {
            callback.a(response);
        }

        owner.finishFetch(true);
    }
}
