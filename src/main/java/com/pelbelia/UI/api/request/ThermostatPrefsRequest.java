/*
 * PUTs thermostat preferences to /v1/thermostat_prefs, either from a ready-made body or from one
 * id with an optional mode and fan. The shared PreferencesSyncManager parses the reply.
 */
package com.pelbelia.UI.api.request;

import android.text.TextUtils;

import com.android.volley.Request;
import com.pelbelia.UI.managers.ApiState;
import com.pelbelia.UI.managers.PreferencesSyncManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Updates the preferred mode and/or fan of a thermostat.
 */
public class ThermostatPrefsRequest extends ApiRequest {

    public ThermostatPrefsRequest(long id, String mode, String fan) {
        // The body is built in a static helper because no statement may run before this() in a
        // constructor.
        this(buildThermostatPrefsBody(id, mode, fan));
    }

    public ThermostatPrefsRequest(JSONObject requestBody) {
        super(Request.Method.PUT, "%s/v1/thermostat_prefs", requestBody);
    }

    private static JSONObject buildThermostatPrefsBody(long id, String mode, String fan) {
        JSONObject body = new JSONObject();
        JSONArray thermostatPrefsArry = new JSONArray();

        try {
            JSONObject thermostatPrefsObj = new JSONObject();

            thermostatPrefsObj.put("id", id);

            // A null or empty mode or fan is left out: id 3, mode "cool" and fan "" give
            // {"thermostat_prefs":[{"id":3,"mode":"cool"}]}.
            if (!TextUtils.isEmpty(mode)) thermostatPrefsObj.put("mode", mode);
            if (!TextUtils.isEmpty(fan)) thermostatPrefsObj.put("fan", fan);

            thermostatPrefsArry.put(thermostatPrefsObj);
            body.put("thermostat_prefs", thermostatPrefsArry);
        } catch (JSONException ignored) {}

        return body;
    }

    @Override
    public ApiState getParser() {
        return PreferencesSyncManager.getInstance();
    }

}
