package com.pelbelia.UI.setup;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.Response;
import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.managers.PreferencesSyncManager;

import org.json.JSONObject;

/**
 * On a saved away schedule, leaves edit mode, ends the pending fetch, returns to page 0 and
 * confirms.
 */
class AwayScheduleSaveCallback implements Response.Listener {
    final AwayScheduleFragment owner;

    AwayScheduleSaveCallback(AwayScheduleFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object data) {
        onSuccess((JSONObject) data);
    }

    public void onSuccess(JSONObject data) {
        // Cleared first so later steps see the fragment out of edit mode.
        owner.editing = false;
        owner.trackEvent("Updated Away Schedule");
        PreferencesSyncManager.getInstance().finishFetch(true);
        owner.showPage(0);
        owner.dismissProgress();
        Activity activity = owner.getActivity();
        // The user may have left the screen before the reply came.
        if (activity != null)
            Toast.makeText(activity, R.string.away_schedule_updated, Toast.LENGTH_SHORT).show();
    }
}
