/*
 * PUTs {"scenes_enabled": true} or {"scenes_enabled": false} to /v1/scenes_enabled to turn the
 * scene feature on or off. The reply goes to the shared PreferencesSyncManager instance instead of
 * the base class's null parser.
 */
package com.pelbelia.UI.api.request;

import com.android.volley.Request;
import com.pelbelia.UI.managers.ApiState;
import com.pelbelia.UI.managers.PreferencesSyncManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Enables or disables the scene feature.
 */
public class ScenesEnabledRequest extends ApiRequest {
    public ScenesEnabledRequest(boolean scenesEnabled) {
        super(Request.Method.PUT, "%s/v1/scenes_enabled", buildScenesEnabledBody(scenesEnabled));
    }

    private static JSONObject buildScenesEnabledBody(boolean scenesEnabled) {
        JSONObject body = new JSONObject();
        try {
            body.put("scenes_enabled", scenesEnabled);
        } catch (JSONException ignored) {}
        return body;
    }

    @Override
    public ApiState getParser() {
        return PreferencesSyncManager.getInstance();
    }

}
