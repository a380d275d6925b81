package com.pelbelia.UI.setup;

import android.widget.Toast;

import com.a.a.x;
import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.managers.PreferencesSyncManager;

import org.json.JSONObject;

/**
 * On a saved away schedule, leaves edit mode, refreshes preferences, returns to page 0 and
 * confirms.
 */
class AwayScheduleSaveCallback implements x {
    final AwayScheduleFragment owner;

    AwayScheduleSaveCallback(AwayScheduleFragment owner) {
        this.owner = owner;
    }

    @Override
    public void a(Object data) {
        onSuccess((JSONObject) data);
    }

    public void onSuccess(JSONObject data) {
        // Cleared first so later steps see the fragment out of edit mode.
        owner.editing = false;
        owner.onItemRemoved("Updated Away Schedule");
        PreferencesSyncManager.getInstance().refresh(true);
        AwayScheduleFragment.switchPage(owner, 0);
        owner.dismissProgress();
        Toast.makeText(owner.j(), R.string.away_schedule_updated, Toast.LENGTH_SHORT).show();
    }
}
