/*
 * Handles a failed sensor reset request by only shortening the progress loop's tick delay; the
 * reset flag stays unset, so the loop finishes on its failure screen.
 */
package com.pelbelia.UI.setup;

import com.android.volley.VolleyError;
import com.pelbelia.UI.api.HubErrorHandler;

class ConnectionErrorCallback extends HubErrorHandler {
    final ProgressCheckRunnable owner;

    ConnectionErrorCallback(ProgressCheckRunnable progressCheckRunnable) {
        this.owner = progressCheckRunnable;
    }

    @Override
    public String getDefaultErrorMessage() {
        return null;
    }

    /**
     * The error and message are ignored, and no toast is shown, since getDefaultErrorMessage
     * supplies no text.
     */
    @Override
    public void handleError(VolleyError error, String message) {
        this.owner.owner.delayMillis = 10L;
    }
}
