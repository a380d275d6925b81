/*
 * Reports a failed forgot-password request: it records an analytics event carrying the message and
 * dismisses the progress that the submit listener showed. It then shows the message as a short
 * toast.
 */
package com.pelbelia.UI.setup;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.pelbelia.UI.api.CloudErrorHandler;
import com.pelbelia.UI.api.ErrorPair;

/**
 * Failure handler for the forgot-password request; shows the cloud's message or the default.
 */
class ForgotPasswordErrorCallback extends CloudErrorHandler {
    final ForgotPasswordSubmitClickListener parent;

    ForgotPasswordErrorCallback(ForgotPasswordSubmitClickListener parent) {
        this.parent = parent;
    }

    @Override
    public String getDefaultErrorMessage() {
        return "Error sending the password reset email.";
    }

    @Override
    public void handleError(VolleyError error, String message) {
        parent.fragment.trackEvent("Error Sending Forgot Password", new ErrorPair(message));

        parent.fragment.dismissProgress();
        Activity activity = parent.fragment.getActivity();
        // getActivity is null once the fragment is detached, so only the toast is skipped then;
        // the event and the progress dismissal have already run.
        if (activity != null) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }
}
