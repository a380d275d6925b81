package com.pelbelia.UI.setup;

import org.json.JSONObject;

import com.a.a.x;
import com.pelbelia.UI.managers.PreferencesSyncManager;

/**
 * On a successful room request, forces a preferences refresh so the screen reflects the hub's
 * state.
 */
class RoomRefreshCallback implements x {
    final ZoneAdapter owner;

    RoomRefreshCallback(ZoneAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void a(Object data) {
        // The library delivers an untyped object; this callback expects a JSONObject and throws on
        // anything else.
        onSuccess((JSONObject) data);
    }

    public void onSuccess(JSONObject data) {
        PreferencesSyncManager.getInstance().refresh(true);
    }
}
