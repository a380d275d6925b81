package com.pelbelia.UI.setup;

import org.json.JSONObject;

import com.android.volley.Response;
import com.pelbelia.UI.managers.PreferencesSyncManager;

/**
 * Success callback for the room reorder request; ends the pending sync and notifies listeners.
 */
class AwayReorderSuccess implements Response.Listener {
    final RoomsAdapter adapter;
    AwayReorderSuccess(RoomsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResponse(Object o) {
        // Assumes the response is a JSONObject.
        onSuccess((JSONObject) o);
    }

    public void onSuccess(JSONObject response) {
        PreferencesSyncManager.getInstance().finishFetch(true);
    }
}
