/*
 * Handles a successful away change started from the home switch. It tracks an event named for the
 * requested state, and in demo mode only it passes the preference manager's current data straight
 * to the fragment's away callback, so the switch updates without waiting for a fetch.
 */
package com.pelbelia.UI.setup;

import org.json.JSONObject;

import com.android.volley.Response;
import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.managers.PreferencesSyncManager;

class AwaySwitchCallback implements Response.Listener {
    final AwaySwitchListener owner;
    final boolean away;

    AwaySwitchCallback(AwaySwitchListener owner, boolean away) {
        this.owner = owner;
        this.away = away;
    }

    @Override
    public void onResponse(Object data) {
        onSuccess((JSONObject) data);
    }

    public void onSuccess(JSONObject data) {
        owner.owner.trackEvent(away ? "Set Away On" : "Set Away Off");
        if (HubSession.demoMode) { //immediately refresh UI for demo mode
            owner.owner.awayCallback.onResponse(PreferencesSyncManager.getInstance().getData());
        }
    }
}
