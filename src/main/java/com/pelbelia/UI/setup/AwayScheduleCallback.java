package com.pelbelia.UI.setup;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.Response;
import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.managers.PreferencesSyncManager;
import com.pelbelia.UI.model.AwaySchedule;

import org.json.JSONObject;

/**
 * Handles a successful away schedule creation by adding the parsed schedule locally and returning
 * to the list page.
 */
class AwayScheduleCallback implements Response.Listener {

    final AwayScheduleFragment fragment;

    AwayScheduleCallback(AwayScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object obj) {
        onScheduleCreated((JSONObject) obj);
    }

    public void onScheduleCreated(JSONObject data) {
        fragment.editing = false;
        fragment.trackEvent("Added Away Schedule");
        fragment.thermostat.awaySchedules.add(AwaySchedule.parse(data));
        // Ends the fetch marked before the request and redraws the list through the read listener.
        PreferencesSyncManager.getInstance().finishFetch(true);
        fragment.showPage(0);
        fragment.dismissProgress();
        Activity activity = fragment.getActivity();
        // The user may have left the screen before the reply came.
        if (activity != null)
            Toast.makeText(activity, R.string.away_schedule_created, Toast.LENGTH_SHORT).show();
    }
}
