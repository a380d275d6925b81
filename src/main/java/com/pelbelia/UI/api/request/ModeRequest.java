package com.pelbelia.UI.api.request;

import com.android.volley.Request;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets the thermostat to the given <code>mode</code>. If
 * <code>loadDefaultSetpoints</code> is <code>true</code>, the request also
 * asks for the default setpoints of that <code>mode</code>.
 */
public class ModeRequest extends ApiRequest {

    /**
     * Throws if mode is null, because it is lowercased while the body is built.
     */
    public ModeRequest(String mode, boolean loadDefaultSetpoints) {
        super(Request.Method.PUT, "%s/v1/mode", buildModeBody(mode, loadDefaultSetpoints));
    }

    private static JSONObject buildModeBody(String mode, boolean loadDefaultSetpoints) {
        JSONObject body = new JSONObject();
        try {
            // Locale.US keeps the lowercasing independent of the device locale.
            body.put("mode", mode.toLowerCase(Locale.US));
            // The flag is added only when true; when false the key is left out entirely rather
            // than sent as false.
            if (loadDefaultSetpoints) {
                body.put("default_setpoints", loadDefaultSetpoints);
            }
        } catch (JSONException ignored) {}
        return body;
    }
}
