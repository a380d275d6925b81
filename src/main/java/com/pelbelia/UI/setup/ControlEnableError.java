package com.pelbelia.UI.setup;

import com.android.volley.VolleyError;
import com.pelbelia.UI.api.HubErrorHandler;
import com.ecoventsystems.pelbelia.R;

/**
 * Failure of the schedules opt-in: closes the progress and shows the opt-in error dialog. The
 * manager records the error itself.
 */
class ControlEnableError extends HubErrorHandler {
    final SystemRefreshClickListener owner;

    ControlEnableError(SystemRefreshClickListener owner) {
        this.owner = owner;
    }

    @Override
    public String getDefaultErrorMessage() {
        // The text shown is the opt-in message rather than a general hub error.
        return owner.fragment.getString(R.string.error_schedules_opt_in_message);
    }

    @Override
    public void handleError(VolleyError error, String message) {
        // The message passed in is not shown. showOptInError is called without it.
        owner.fragment.dismissProgress();
        owner.fragment.showOptInError();
    }
}
