/*
 * POSTs a new user's account details as JSON to the cloud user endpoint through CloudRequest,
 * which reports that no token is required.
 */
package com.pelbelia.UI.api;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSignupRequest extends CloudRequest {

    private static final String URL = String.format(Locale.US, "%s/api/v1/user", "https://cloud.climora.example");

    public UserSignupRequest(String email, String password, String firstName, String lastName,
                             String phoneNumber, String gcmId,
                             Response.Listener cl, Response.ErrorListener el) {
        super(Request.Method.POST, URL, buildRequestBody(email, password, firstName, lastName, phoneNumber, gcmId), cl, el);
    }

    private static JSONObject buildRequestBody(String email, String password, String firstName, String lastName, String phoneNumber, String gcmId) {
        JSONObject json = new JSONObject();
        try {
            json.put("email", email);
            json.put("password", password);
            json.put("first_name", firstName);
            json.put("last_name", lastName);
            json.put("phone_number", phoneNumber);
            json.put("device_type", "Android");
            // The gcm_id key is added only when a non-empty id is passed; otherwise the body has
            // no such key.
            if (!TextUtils.isEmpty(gcmId)) {
                json.put("gcm_id", gcmId);
            }
        } catch (JSONException e) {
            // do nothing
        }
        return json;
    }
}
