package com.pelbelia.UI.setup;

import android.widget.Toast;

import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.managers.PreferencesSyncManager;

import org.json.JSONObject;

/**
 * Success callback for deleting an away schedule; updates local state, then the UI.
 */
class ScheduleDeleteResponse implements com.a.a.x {
    final AwayScheduleFragment owner;
    ScheduleDeleteResponse(AwayScheduleFragment o) { owner = o; }

    @Override
    public void a(Object o) {
        onDeleted((JSONObject)o);
    }

    public void onDeleted(JSONObject response) {
        owner.onItemRemoved("Deleted Away Schedule");
        // Removes the deleted schedule locally so the list is correct before the refresh returns.
        owner.schedules.awaySchedules.remove(owner.schedule);

        PreferencesSyncManager.getInstance().refresh(true);
        // Returns to the first page once the schedule is gone.
        owner.switchPage(0);

        owner.dismissProgress();
        Toast.makeText(owner.getActivity(), R.string.away_schedule_deleted, Toast.LENGTH_SHORT).show();
    }
}
