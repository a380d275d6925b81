/*
 * Success callback for the away request, holding the switch's checked state from the moment the
 * request was made.
 */
package com.pelbelia.UI.setup;

import org.json.JSONObject;

import com.android.volley.Response;
import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.managers.PreferencesSyncManager;

class AwaySetResponse implements Response.Listener {
    final AwayCheckedListener owner;
    final boolean away;
    AwaySetResponse(AwayCheckedListener owner, boolean away) {
        this.owner = owner;
        this.away = away;
    }

    @Override
    public void onResponse(Object response) {
        handleSuccess((JSONObject) response);
    }

    public void handleSuccess(JSONObject response){
        // The label follows the captured checked state, not anything in the server response.
        owner.owner.trackEvent(away ? "Set Away On" : "Set Away Off");

        // In demo mode the sync manager's current data goes straight to the fragment's thermostat
        // callback, as if a load had returned.
        if (HubSession.demoMode) {
            owner.owner.thermostatCallback.onResponse(PreferencesSyncManager.getInstance().getData());
        }
    }
}
