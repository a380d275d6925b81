/*
 * Undoes a failed toggle from ScheduleSwitchListener, reaching the fragment through the listener's
 * adapter. HubErrorHandler picks the message, and the fragment's error string is the fallback.
 */
package com.pelbelia.UI.setup;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.api.ErrorPair;
import com.pelbelia.UI.api.HubErrorHandler;
import com.pelbelia.UI.managers.PreferencesSyncManager;

/**
 * On a failed schedule toggle, logs and reports the error, puts the switch back, hides progress
 * and shows a toast.
 */
class ScheduleToggleErrorCallback2 extends HubErrorHandler {
    final ScheduleSwitchListener owner;

    ScheduleToggleErrorCallback2(ScheduleSwitchListener owner) {
        this.owner = owner;
    }

    @Override
    public String getDefaultErrorMessage() {
        return owner.adapter.owner.getString(R.string.error_away_schedule_update);
    }

    @Override
    public void handleError(VolleyError error, String message) {
        owner.adapter.owner.trackEvent("Error Toggling Away Schedule", new ErrorPair(message));
        PreferencesSyncManager.getInstance().onFetchError(error);
        // Inverting the flag works because the listener set the new value before sending: a switch
        // turned on had its true value reset to false.
        owner.schedule.enabled = !owner.schedule.enabled;
        // Rebinding every row puts each switch back to its item's value. bindRow detaches the
        // listener first, so this sends no new request.
        owner.adapter.notifyDataSetChanged();
        owner.adapter.owner.dismissProgress();
        Toast.makeText(owner.adapter.owner.getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
