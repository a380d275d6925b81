package com.pelbelia.UI.setup;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.api.HubErrorHandler;

/**
 * Error handler for the alerts reload; the list keeps the data it already shows and the message
 * is shown in a toast.
 */
class AlertsErrorCallback extends HubErrorHandler {

    final AlertsFragment owner;

    AlertsErrorCallback(AlertsFragment owner) {
        this.owner = owner;
    }

    @Override
    public String getDefaultErrorMessage() {
        return owner.getString(R.string.error_alerts_default);
    }

    @Override
    public void handleError(VolleyError error, String message) {
        Activity activity = owner.getActivity();
        // The fragment may be detached when the reply arrives. The toast is then skipped, and the
        // list stays as it was.
        if (activity != null) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }
}
