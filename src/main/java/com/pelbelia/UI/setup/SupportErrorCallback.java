package com.pelbelia.UI.setup;

import android.app.Activity;
import android.widget.Toast;

import com.ecoventsystems.pelbelia.R;
import com.android.volley.VolleyError;
import com.pelbelia.UI.api.CloudErrorHandler;
import com.pelbelia.UI.api.ErrorPair;

/**
 * Failure handler for the support request; the message shown is the handler's or the default
 * below.
 */
class SupportErrorCallback extends CloudErrorHandler {
    final SendSupportListener parent;

    SupportErrorCallback(SendSupportListener parent) {
        this.parent = parent;
    }

    @Override
    public String getDefaultErrorMessage() {
        // A screen already left has no resources to read, and no one to show the message to.
        return parent.fragment.isAdded() ? parent.fragment.getString(R.string.error_support_ticket_default) : null;
    }
    @Override
    public void handleError(VolleyError error, String message) {
        parent.fragment.trackEvent("Error Sending Support Request", new ErrorPair(message));

        parent.fragment.dismissProgress();
        Activity activity = parent.fragment.getActivity();
        // The user may have left the screen before the reply came.
        if (activity != null)
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
