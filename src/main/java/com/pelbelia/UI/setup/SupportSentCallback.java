/*
 * Success handler for the support request. It logs the send and hides the progress. If the
 * fragment still has its activity, it toasts a confirmation and closes that activity.
 */
package com.pelbelia.UI.setup;

import android.app.Activity;
import android.widget.Toast;

import com.ecoventsystems.pelbelia.R;
import com.android.volley.Response;

import org.json.JSONObject;

class SupportSentCallback implements Response.Listener {
    final SendSupportListener parent;

    SupportSentCallback(SendSupportListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(Object response) { onSent((JSONObject) response); }

    public void onSent(JSONObject response) {
        parent.fragment.trackEvent("Sent Support Request");

        parent.fragment.dismissProgress();
        // The activity is null once the fragment is detached, and then the toast and the finish
        // are skipped.
        Activity activity = parent.fragment.getActivity();
        if (activity != null) {
            Toast.makeText(activity, R.string.support_ticket_sent, Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }
}
