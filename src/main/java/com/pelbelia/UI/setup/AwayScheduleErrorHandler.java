package com.pelbelia.UI.setup;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.api.ErrorPair;
import com.pelbelia.UI.api.HubErrorHandler;
import com.pelbelia.UI.managers.PreferencesSyncManager;

/**
 * On failure, restores the schedule times and days from the saved copies so the UI matches the Hub
 * again.
 */
class AwayScheduleErrorHandler extends HubErrorHandler {

    final AwayScheduleFragment owner;

    AwayScheduleErrorHandler(AwayScheduleFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public String getDefaultErrorMessage() {
        // A screen already left has no resources to read, and no one to show the message to.
        return owner.isAdded() ? owner.getString(R.string.error_away_schedule_update) : null;
    }

    @Override
    public void handleError(VolleyError error, String message) {
        owner.trackEvent("Error Updating Away Schedule", new ErrorPair(message));
        PreferencesSyncManager.getInstance().onFetchError(error);
        owner.schedule.startHour = owner.savedStartHour;
        owner.schedule.startMinute = owner.savedStartMinute;
        owner.schedule.endHour = owner.savedEndHour;
        owner.schedule.endMinute = owner.savedEndMinute;
        owner.schedule.days = owner.savedDays;
        owner.dismissProgress();
        Activity activity = owner.getActivity();
        // The user may have left the screen before the reply came.
        if (activity != null)
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
