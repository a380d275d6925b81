/*
 * Builds a PUT to a URL pattern with a %s placeholder, carrying a body that names the requested
 * system state. The reply is parsed by the PreferencesSyncManager singleton.
 */
package com.pelbelia.UI.api.request;

import com.android.volley.Request;
import com.pelbelia.UI.managers.ApiState;
import com.pelbelia.UI.managers.PreferencesSyncManager;
import com.pelbelia.UI.model.SystemState;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Puts the hub into run, setup or thermostat-only state.
 */
public class SystemStateRequest extends ApiRequest {
    /**
     * Produces {"system_state": value}, with the values Thermostat2.parse reads.
     */
    public SystemStateRequest(SystemState systemState) {
        super(Request.Method.PUT, "%s/v1/system_state", buildSystemStateBody(systemState));
    }

    private static JSONObject buildSystemStateBody(SystemState systemState) {
        JSONObject body = new JSONObject();
        try {
            // A null or unlisted state matches no branch and leaves the body as {}.
            if (systemState == SystemState.RUN) {
                body.put("system_state", "run");
            } else if (systemState == SystemState.SETUP) {
                body.put("system_state", "setup");
            } else if (systemState == SystemState.THERMOSTAT_ONLY) {
                body.put("system_state", "statonly");
            }
        } catch (JSONException ignored) {}
        return body;
    }

    @Override
    public ApiState getParser() {
        return PreferencesSyncManager.getInstance();
    }

}
