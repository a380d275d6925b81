package com.pelbelia.UI.setup;

import android.widget.Toast;

import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.managers.PreferencesSyncManager;
import com.pelbelia.UI.model.AwaySchedule;

import org.json.JSONObject;

/**
 * Handles a successful away schedule creation by adding the parsed schedule locally and returning
 * to the list page.
 */
class AwayScheduleCallback implements com.a.a.x {

    final AwayScheduleFragment fragment;

    AwayScheduleCallback(AwayScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(Object obj) {
        onScheduleCreated((JSONObject) obj);
    }

    public void onScheduleCreated(JSONObject data) {
        fragment.editing = false;
        fragment.onItemRemoved("Added Away Schedule");
        fragment.schedules.awaySchedules.add(AwaySchedule.parse(data));
        // Marks preferences as modified so the new schedule gets synced.
        PreferencesSyncManager.getInstance().setModified(true);
        fragment.switchPage(0);
        fragment.dismissProgress();
        Toast.makeText(fragment.j(), R.string.away_schedule_created, Toast.LENGTH_SHORT).show();
    }
}
