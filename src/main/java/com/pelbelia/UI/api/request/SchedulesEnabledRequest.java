/*
 * PUTs {"schedules_enabled": true} or {"schedules_enabled": false} to /v1/schedules_enabled to
 * turn the schedule feature on or off. The Hub's reply goes to the shared PreferencesSyncManager
 * instance instead of the base class's null parser.
 */
package com.pelbelia.UI.api.request;

import com.android.volley.Request;
import com.pelbelia.UI.managers.ApiState;
import com.pelbelia.UI.managers.PreferencesSyncManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Enables or disables the schedule feature.
 */
public class SchedulesEnabledRequest extends ApiRequest {
    public SchedulesEnabledRequest(boolean schedulesEnabled) {
        super(Request.Method.PUT, "%s/v1/schedules_enabled", buildSchedulesEnabledBody(schedulesEnabled));
    }

    private static JSONObject buildSchedulesEnabledBody(boolean schedulesEnabled) {
        JSONObject body = new JSONObject();
        try {
            body.put("schedules_enabled", schedulesEnabled);
        } catch (JSONException ignored) {}
        return body;
    }

    @Override
    public ApiState getParser() {
        return PreferencesSyncManager.getInstance();
    }

}
