/*
 * Completes a schedule toggle sent by ScheduleSwitchListener, reaching the fragment through the
 * listener's adapter. The logged state is the value captured when the switch flipped, not one read
 * from the schedule or the response.
 */
package com.pelbelia.UI.setup;

import org.json.JSONObject;

import com.android.volley.Response;
import com.pelbelia.UI.managers.PreferencesSyncManager;

/**
 * After a schedule toggle succeeds, logs it, ends the pending fetch and hides the progress dialog.
 */
class ScheduleToggleCallback implements Response.Listener {
    final ScheduleSwitchListener owner;
    final boolean enabled;

    ScheduleToggleCallback(ScheduleSwitchListener owner, boolean enabled) {
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public void onResponse(Object data) {
        onSuccess((JSONObject) data);
    }

    public void onSuccess(JSONObject data) {
        owner.adapter.owner.trackEvent(enabled ? "Set Away Schedule On" : "Set Away Schedule Off");
        PreferencesSyncManager.getInstance().finishFetch(true);
        owner.adapter.owner.dismissProgress();
    }
}
