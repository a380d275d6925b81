/*
 * Sends a PUT with a contractor's updated contact details to the cloud contractor resource named
 * by its id.
 */
package com.pelbelia.UI.api;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateContractorRequest extends JsonObjectRequest {

    /**
     * The %%d comes out of this first format as a literal %d, which the constructor fills in
     * later.
     */
    private static final String URL_TEMPLATE = String.format(Locale.US, "%s/api/v1/contractor/%%d", "https://cloud.climora.example");

    public UpdateContractorRequest(long id, String email, String firstName, String lastName, String businessName, String phoneNumber,
                                   Response.Listener cl, Response.ErrorListener el) {
        // The id fills the %d left in URL_TEMPLATE, e.g. 42 gives .../contractor/42.
        super(Request.Method.PUT, String.format(Locale.US, URL_TEMPLATE, id), buildRequestBody(email, firstName, lastName, businessName, phoneNumber), cl, el);
    }

    /**
     * Sends the same fields as contractor creation. A null argument leaves its key out, since
     * org.json put with a null value removes the mapping.
     */
    private static JSONObject buildRequestBody(String email, String firstName, String lastName, String businessName, String phoneNumber) {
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
