package com.pelbelia.UI.setup;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.pelbelia.UI.api.CloudErrorHandler;
import com.pelbelia.UI.api.ErrorPair;

/**
 * Failure handler for the cloud sign-in; shows the cloud's message, such as a wrong password.
 */
class SignInErrorListener extends CloudErrorHandler {
    final SignInFragment fragment;

    SignInErrorListener(SignInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public String getDefaultErrorMessage() {
        return "Error signing in.";
    }

    @Override
    public void handleError(VolleyError error, String message) {
        // Tracked with the same message the toast shows.
        this.fragment.trackEvent("Error Signing In", new ErrorPair(message));

        // Progress is dismissed even when no toast can be shown.
        this.fragment.dismissProgress();
        Activity activity = this.fragment.getActivity();
        // The fragment may be detached by the time the response arrives.
        if (activity != null) {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
    }
}
