/*
 * Error handler for the hub query the progress poller sends. A 401 or 403 marks the fragment
 * signed out, tells its listener, and drops the step delay to 10 ms, so the bar runs out quickly
 * and the poller ends in FINISHED unless notFound or an error message is set. Any other error is
 * ignored, and polling goes on.
 */
package com.pelbelia.UI.setup;

import java.net.HttpURLConnection;

import com.android.volley.VolleyError;
import com.pelbelia.UI.api.HubErrorHandler;

class PollErrorCallback extends HubErrorHandler {
    final ProgressPollerRunnable poller;

    PollErrorCallback(ProgressPollerRunnable poller) {
        super();
        this.poller = poller;
    }

    @Override
    public String getDefaultErrorMessage() {
        return null;
    }

    @Override
    public void handleError(VolleyError error, String message) {
        if (error != null && error.networkResponse != null) {
            switch (error.networkResponse.statusCode) {
                case HttpURLConnection.HTTP_UNAUTHORIZED:
                case HttpURLConnection.HTTP_FORBIDDEN:
                    poller.host.signedOut = true;
                    poller.host.trackEvent("Signed Out");
                    poller.host.listener.onSignedOut();
                    poller.host.pollDelay = FactoryResetFragment.POLL_DELAY_FAST;
                    break;
                default:
                    break;
            }
        }
    }
}
