/*
 * Error handler for the factory reset request. It never changes the state itself; it sets fragment
 * fields and drops the step delay to 10 ms so the bar ends soon and the poller turns those fields
 * into the final state.
 */
package com.pelbelia.UI.setup;

import java.net.HttpURLConnection;
import java.util.Locale;

import com.android.volley.VolleyError;
import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.api.HubErrorHandler;
import com.pelbelia.UI.format.SpanUtils;

class ResetErrorCallback extends HubErrorHandler {
    final FactoryResetFragment host;

    ResetErrorCallback(FactoryResetFragment host) {
        super();
        this.host = host;
    }

    @Override
    public String getDefaultErrorMessage() {
        return null;
    }

    @Override
    public void handleError(VolleyError error, String message) {
        // A 401 or 403 leads to FINISHED and a 404 to the not-found error; an error with no
        // response, or any other status, takes the message path below.
        if (error != null && error.networkResponse != null) {
            switch (error.networkResponse.statusCode) {
                case HttpURLConnection.HTTP_UNAUTHORIZED:
                case HttpURLConnection.HTTP_FORBIDDEN:
                    host.signedOut = true;
                    host.trackEvent("Signed Out");
                    host.listener.onSignedOut();
                    host.pollDelay = FactoryResetFragment.POLL_DELAY_FAST;
                    return;
                case HttpURLConnection.HTTP_NOT_FOUND:
                    host.notFound = true;
                    host.pollDelay = FactoryResetFragment.POLL_DELAY_FAST;
                    return;
                default:
                    break;
            }
        }

        // Joins the error text, the message and the second part with spaces; the highlighted
        // phrase of the second part becomes a link to handleBack.
        String errorMessage = String.format(
                Locale.US,
                "%s %s %s",
                host.getString(R.string.factory_reset_error),
                message,
                host.getString(R.string.factory_reset_error_part_2)
        );
        host.errorMessage = SpanUtils.linkify(
                errorMessage,
                host.getString(R.string.factory_reset_error_part_2_highlight),
                new RetryClickListener(this),
                host.getResources().getColor(R.color.button_text)
        );
        // From progress 30, the remaining 70 steps now take about 0.7 s instead of 84 s.
        host.pollDelay = FactoryResetFragment.POLL_DELAY_FAST;
    }
}
