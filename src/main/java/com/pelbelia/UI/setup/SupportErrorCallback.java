package com.pelbelia.UI.setup;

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
        return parent.fragment.getString(R.string.error_support_ticket_default);
    }
    @Override
    public void handleError(VolleyError error, String message) {
        parent.fragment.onItemSelected("Error Sending Support Request", new ErrorPair(message));

        parent.fragment.dismissProgress();
        // Unlike the success path, getActivity() is not checked for null here, so a detached fragment
        // reaches Toast.makeText with no activity.
        Toast.makeText(parent.fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
