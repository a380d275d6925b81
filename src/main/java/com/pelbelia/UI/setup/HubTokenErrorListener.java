package com.pelbelia.UI.setup;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.pelbelia.UI.api.HubErrorHandler;
import com.pelbelia.UI.api.ErrorPair;

/**
 * Failure handler for the hub token request; a wrong hub password gives the hub's message.
 * retry, the cloud-authorization variant of the request, does not change the handling.
 */
class HubTokenErrorListener extends HubErrorHandler {
    final SignInFragment fragment;

    /**
     * retry is not stored, so both variants fail the same way.
     */
    HubTokenErrorListener(SignInFragment fragment, boolean retry) {
        this.fragment = fragment;
    }

    @Override
    public String getDefaultErrorMessage() {
        return "Error signing in to Smart Hub.";
    }

    @Override
    public void handleError(VolleyError error, String message) {
        // An unreachable hub is searched for again on the next try; a refused password keeps it.
        if (isNetworkError(error)) {
            this.fragment.selectedHub = null;
        }
        // Tracked after the hub is cleared, with the message the toast shows.
        this.fragment.trackEvent("Error Signing In Locally", new ErrorPair(message));

        // Progress is dismissed even when no toast can be shown.
        this.fragment.dismissProgress();
        Activity activity = this.fragment.getActivity();
        // The fragment may be detached by the time the response arrives.
        if (activity != null) {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
    }
}
