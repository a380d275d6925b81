package com.pelbelia.UI.setup;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.pelbelia.UI.api.CloudErrorHandler;
import com.pelbelia.UI.api.ErrorPair;
import com.pelbelia.UI.model.UserAccount2;

/**
 * Failure handler for creating or updating the contractor account; nothing is saved. The account is
 * the one sent, unused here.
 */
class ContractorSignUpErrorListener extends CloudErrorHandler {
    final SignInFragment fragment;
    final boolean isNew;

    /**
     * The account is accepted but not kept. Nothing is saved on failure.
     */
    ContractorSignUpErrorListener(SignInFragment fragment, boolean isNew, UserAccount2 account) {
        this.fragment = fragment;
        this.isNew = isNew;
    }

    @Override
    public String getDefaultErrorMessage() {
        return "Error signing up.";
    }

    @Override
    public void handleError(VolleyError error, String message) {
        // The event name tells a failed sign-up from a failed update.
        this.fragment.trackEvent(this.isNew ? "Error Signing Up Contractor" : "Error Updating Contractor", new ErrorPair(message));

        // Closed before the attach check, so the progress goes away even when the fragment is
        // detached.
        this.fragment.dismissProgress();
        Activity activity = this.fragment.getActivity();
        // The fragment may be detached by the time the response arrives.
        if (activity != null) {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
    }
}
