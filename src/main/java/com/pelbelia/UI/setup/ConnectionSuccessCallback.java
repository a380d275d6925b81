/*
 * Handles a successful sensor reset response by marking the reset as done and speeding up the
 * remaining progress ticks.
 */
package com.pelbelia.UI.setup;

import org.json.JSONObject;

import com.android.volley.Response;

class ConnectionSuccessCallback implements Response.Listener {
    final ProgressCheckRunnable owner;

    ConnectionSuccessCallback(ProgressCheckRunnable progressCheckRunnable) {
        this.owner = progressCheckRunnable;
    }

    /**
     * Volley delivers the raw response, which is cast to JSONObject; a non-JSON response would
     * throw ClassCastException here.
     */
    @Override
    public void onResponse(Object response) {
        onResponse((JSONObject) response);
    }

    public void onResponse(JSONObject response) {
        this.owner.owner.sensorResetRequested = true;
        this.owner.owner.delayMillis = 10L;
    }
}
