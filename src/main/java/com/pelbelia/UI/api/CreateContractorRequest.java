/*
 * Builds a POST to the cloud contractor endpoint with the contractor's contact details as JSON. It
 * extends Volley's JsonObjectRequest directly, so none of the BaseRequest token or header
 * overrides apply to it.
 */
package com.pelbelia.UI.api;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateContractorRequest extends JsonObjectRequest {

    private static final String URL = String.format(Locale.US, "%s/api/v1/contractor", "https://cloud.climora.example");

    public CreateContractorRequest(String email, String firstName, String lastName, String businessName, String phoneNumber,
                                   Response.Listener cl, Response.ErrorListener el) {
        // The body comes from a static helper because a constructor cannot run statements before
        // calling super.
        super(Request.Method.POST, URL, buildRequestBody(email, firstName, lastName, businessName, phoneNumber), cl, el);
    }

    private static JSONObject buildRequestBody(String email, String firstName, String lastName, String businessName, String phoneNumber) {
        // A null argument leaves its key out, since org.json put with a null value removes the
        // mapping.
        JSONObject json = new JSONObject();
        try {
            json.put("email", email);
            json.put("first_name", firstName);
            json.put("last_name", lastName);
            json.put("business_name", businessName);
            json.put("phone_number", phoneNumber);
            json.put("device_type", "Android");
        } catch (JSONException e) {
            // do nothing
        }
        return json;
    }
}
