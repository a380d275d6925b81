/*
 * Builds a PUT to a URL pattern with a %s placeholder, carrying a body that names the chosen
 * control level. The hub's reply is handed to the PreferencesSyncManager singleton to parse.
 */
package com.pelbelia.UI.api.request;

import com.android.volley.Request;
import com.pelbelia.UI.managers.ApiState;
import com.pelbelia.UI.managers.PreferencesSyncManager;
import com.pelbelia.UI.model.ControlLevel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets how much the hub controls: thermostats and vents, vents only, or nothing.
 */
public class ControlLevelRequest extends ApiRequest {
    /**
     * Produces {"pelbelia_control": value}, with the values Thermostat2.parse reads.
     */
    public ControlLevelRequest(ControlLevel controlLevel) {
        super(Request.Method.PUT, "%s/v1/pelbelia_control", buildControlLevelBody(controlLevel));
    }

    private static JSONObject buildControlLevelBody(ControlLevel controlLevel) {
        JSONObject body = new JSONObject();
        try {
            // A null or unlisted level matches no branch, and the request is still sent with an
            // empty body {}.
            if (controlLevel == ControlLevel.ALL) {
                body.put("pelbelia_control", "control_stats_and_vents");
            } else if (controlLevel == ControlLevel.VENTS_ONLY) {
                body.put("pelbelia_control", "control_vents_only");
            } else if (controlLevel == ControlLevel.NONE) {
                body.put("pelbelia_control", "no_control");
            }
        } catch (JSONException ignored) {}
        return body;
    }

    @Override
    public ApiState getParser() {
        // The same singleton parses replies to SystemStateRequest.
        return PreferencesSyncManager.getInstance();
    }

}
