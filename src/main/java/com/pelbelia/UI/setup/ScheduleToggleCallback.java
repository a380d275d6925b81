package com.pelbelia.UI.setup;

import org.json.JSONObject;

import com.a.a.x;
import com.pelbelia.UI.managers.PreferencesSyncManager;

/**
 * After a schedule toggle succeeds, logs it, refreshes preferences and hides the progress dialog.
 */
class ScheduleToggleCallback implements x {
    final ScheduleSwitchListener owner;
    final boolean enabled;

    ScheduleToggleCallback(ScheduleSwitchListener owner, boolean enabled) {
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public void a(Object data) {
        onSuccess((JSONObject) data);
    }

    public void onSuccess(JSONObject data) {
        owner.adapter.owner.onItemRemoved(enabled ? "Set Away Schedule On" : "Set Away Schedule Off");
        PreferencesSyncManager.getInstance().refresh(true);
        owner.adapter.owner.dismissProgress();
    }
}
