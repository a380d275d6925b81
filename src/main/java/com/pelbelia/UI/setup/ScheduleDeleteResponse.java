/*
 * Success callback for deleting an away schedule; it expects a JSONObject response. It logs the
 * deletion, drops the schedule from the thermostat's list and ends the pending fetch. It then
 * returns the fragment to page 0, closes its progress indicator and shows a confirmation toast.
 */
package com.pelbelia.UI.setup;

import android.widget.Toast;

import com.android.volley.Response;
import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.managers.PreferencesSyncManager;

import org.json.JSONObject;

class ScheduleDeleteResponse implements Response.Listener {
    final AwayScheduleFragment owner;
    ScheduleDeleteResponse(AwayScheduleFragment o) { owner = o; }

    @Override
    public void onResponse(Object o) {
        onDeleted((JSONObject)o);
    }

    public void onDeleted(JSONObject response) {
        owner.trackEvent("Deleted Away Schedule");
        // Removes the deleted schedule locally; ending the fetch then redraws the list.
        owner.thermostat.awaySchedules.remove(owner.schedule);

        PreferencesSyncManager.getInstance().finishFetch(true);
        owner.showPage(0);

        owner.dismissProgress();
        Toast.makeText(owner.getActivity(), R.string.away_schedule_deleted, Toast.LENGTH_SHORT).show();
    }
}
