package com.pelbelia.UI.setup;

import android.widget.Toast;

import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.api.ErrorPair;
import com.pelbelia.UI.api.HubErrorHandler;
import com.pelbelia.UI.managers.PreferencesSyncManager;
import com.android.volley.VolleyError;

/**
 * Error handler for deleting an away schedule.
 */
class AwaySchedDeleteCallback extends HubErrorHandler {
    final AwayScheduleFragment owner;

    AwaySchedDeleteCallback(AwayScheduleFragment fragment) {
        owner = fragment;
    }

    @Override
    public String getDefaultErrorMessage() {
        return owner.getString(R.string.error_away_schedule_delete);
    }

    @Override
    public void handleError(VolleyError error, String message) {
        // The error is tracked as an event with the message wrapped in an ErrorPair,
        // before the shared sync manager sees the error.
        owner.trackEvent("Error Deleting Away Schedule", new ErrorPair(message));
        PreferencesSyncManager.getInstance().onFetchError(error);
        // Progress is dismissed before the toast so the message is not hidden behind it.
        owner.dismissProgress();
        Toast.makeText(owner.getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
