package com.pelbelia.UI.setup;

import org.json.JSONObject;

import com.pelbelia.UI.managers.PreferencesSyncManager;

/**
 * Success callback for the room reorder request; reloads preferences from the server.
 */
class AwayReorderSuccess implements com.a.a.x {
    final RoomsAdapter adapter;
    AwayReorderSuccess(RoomsAdapter adapter1) {
        this.adapter = adapter1;
    }

    @Override
    public void a(Object o) {
        // Assumes the response is a JSONObject.
        onSuccess((JSONObject) o);
    }

    public void onSuccess(JSONObject response) {
        PreferencesSyncManager.getInstance().refresh(true);
    }
}
