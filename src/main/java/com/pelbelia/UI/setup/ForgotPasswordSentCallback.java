package com.pelbelia.UI.setup;

import android.app.Activity;
import android.widget.Toast;

import com.ecoventsystems.pelbelia.R;
import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Success handler for the forgot-password request.
 */
class ForgotPasswordSentCallback implements Response.Listener<JSONObject> {
    final ForgotPasswordSubmitClickListener parent;

    ForgotPasswordSentCallback(ForgotPasswordSubmitClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(JSONObject response) {
        // Tracked whether or not the fragment is still attached.
        parent.fragment.trackEvent("Sent Forgot Password");

        // Dismissed first, so the progress closes whether or not the toast can be shown.
        parent.fragment.dismissProgress();
        Activity activity = parent.fragment.getActivity();
        // The fragment may be detached by the time the response arrives.
        if (activity != null) {
            Toast.makeText(activity, R.string.forgot_password_sent, Toast.LENGTH_LONG).show();
        }
    }
}
