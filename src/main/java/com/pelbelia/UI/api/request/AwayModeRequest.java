/*
 * Sends a PUT to /v1/away whose body is {"away": true} or {"away": false}. The Hub's reply goes to
 * the shared PreferencesSyncManager instance rather than to the base class's null parser.
 */
package com.pelbelia.UI.api.request;

import com.android.volley.Request;
import com.pelbelia.UI.managers.ApiState;
import com.pelbelia.UI.managers.PreferencesSyncManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Marks the structure away (or not away).
 */
public class AwayModeRequest extends ApiRequest {
    public AwayModeRequest(boolean away) {
        super(Request.Method.PUT, "%s/v1/away", buildAwayBody(away));
    }

    private static JSONObject buildAwayBody(boolean away) {
        JSONObject body = new JSONObject();
        try {
            body.put("away", away);
        } catch (JSONException ignored) { }
        return body;
    }

    @Override
    public ApiState getParser() {
        return PreferencesSyncManager.getInstance();
    }
}
