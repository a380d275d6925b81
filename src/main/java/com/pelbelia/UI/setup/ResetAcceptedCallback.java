/*
 * When the reset is accepted, hub polling starts 20 steps past the current bar value and the state
 * moves to FINISHING; accepted at 7, the threshold is 27 and the first query goes out at 30.
 */
package com.pelbelia.UI.setup;

import org.json.JSONObject;

import com.android.volley.Response;

class ResetAcceptedCallback implements Response.Listener {
    final FactoryResetFragment host;

    ResetAcceptedCallback(FactoryResetFragment host) {
        this.host = host;
    }

    @Override public void onResponse(Object response) {
        onResetAccepted((JSONObject) response);
    }

    public void onResetAccepted(JSONObject response) {
        host.pollThreshold = host.progressBar.getProgress() + 20;
        host.trackEvent("Factory Reset Hub");
        host.applyState(FactoryResetFragment.STATE_FINISHING);
    }
}
