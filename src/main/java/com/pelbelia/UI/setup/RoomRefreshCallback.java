package com.pelbelia.UI.setup;

import org.json.JSONObject;

import com.android.volley.Response;
import com.pelbelia.UI.managers.PreferencesSyncManager;

/**
 * On a successful room request, ends the pending sync and notifies the preference listeners.
 */
class RoomRefreshCallback implements Response.Listener {
    final ZoneAdapter owner;

    RoomRefreshCallback(ZoneAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object data) {
        // The library delivers an untyped object; this callback expects a JSONObject and throws on
        // anything else.
        onSuccess((JSONObject) data);
    }

    public void onSuccess(JSONObject data) {
        PreferencesSyncManager.getInstance().finishFetch(true);
    }
}
