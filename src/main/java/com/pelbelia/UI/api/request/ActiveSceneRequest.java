/*
 * Builds a PUT to /v1/active_scene with a body like {"id": 42} for id 42. The leading %s in the
 * path is left for the base address, and the reply goes to the shared PreferencesSyncManager
 * instance.
 */
package com.pelbelia.UI.api.request;

import com.android.volley.Request;
import com.pelbelia.UI.managers.ApiState;
import com.pelbelia.UI.managers.PreferencesSyncManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets the active scene on the Hub.
 */
public class ActiveSceneRequest extends ApiRequest {

    public ActiveSceneRequest(long id) {
        super(Request.Method.PUT, "%s/v1/active_scene", buildActiveSceneBody(id));
    }

    private static JSONObject buildActiveSceneBody(long id) {
        JSONObject body = new JSONObject();
        try {
            body.put("id", id);
        } catch (JSONException ignored) {}
        return body;
    }

    @Override
    public ApiState getParser() {
        return PreferencesSyncManager.getInstance();
    }

}
