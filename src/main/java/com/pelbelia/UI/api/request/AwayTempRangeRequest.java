/*
 * PUTs both away bounds together in one body, so 60.0 and 78.0 give
 * {"away_temp_low":60.0,"away_temp_high":78.0}. The shared PreferencesSyncManager parses the
 * reply.
 */
package com.pelbelia.UI.api.request;

import com.android.volley.Request;
import com.pelbelia.UI.managers.ApiState;
import com.pelbelia.UI.managers.PreferencesSyncManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets the away temperature range.
 */
public class AwayTempRangeRequest extends ApiRequest {
    public AwayTempRangeRequest(double awayTempLow, double awayTempHigh) {
        super(Request.Method.PUT, "%s/v1/away_temp_range", buildTempRangeBody(awayTempLow, awayTempHigh));
    }

    private static JSONObject buildTempRangeBody(double awayTempLow, double awayTempHigh) {
        JSONObject body = new JSONObject();
        // A NaN or infinite value makes put throw; the exception is swallowed, so that key and any
        // key after it are left out of the body.
        try {
            body.put("away_temp_low", awayTempLow);
            body.put("away_temp_high", awayTempHigh);
        } catch (JSONException ignored) { }
        return body;
    }

    @Override
    public ApiState getParser() {
        return PreferencesSyncManager.getInstance();
    }
}
