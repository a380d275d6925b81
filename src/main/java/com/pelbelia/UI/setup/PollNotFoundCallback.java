/*
 * Success listener for the poller's hub query: any response marks the hub not found and switches
 * to the error state at once; the poller keeps ticking and applies the same state again at 100.
 */
package com.pelbelia.UI.setup;

import org.json.JSONObject;

import com.android.volley.Response;

class PollNotFoundCallback implements Response.Listener {
    final ProgressPollerRunnable poller;

    PollNotFoundCallback(ProgressPollerRunnable poller) {
        this.poller = poller;
    }

    @Override
    public void onResponse(Object response) {
        onPollNotFound((JSONObject) response);
    }

    public void onPollNotFound(JSONObject response) {
        poller.host.notFound = true;
        poller.host.applyState(FactoryResetFragment.STATE_ERROR);
    }
}
