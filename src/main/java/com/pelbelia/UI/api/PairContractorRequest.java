/*
 * POSTs a contractor id and a hub serial number as JSON to the cloud pairing endpoint, using
 * Volley's JsonObjectRequest directly rather than CloudRequest.
 */
package com.pelbelia.UI.api;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PairContractorRequest extends JsonObjectRequest {

    private static final String URL = String.format(Locale.US, "%s/api/v1/pair_contractor", "https://cloud.climora.example");

    public PairContractorRequest(long id, String serialNumber, Response.Listener cl, Response.ErrorListener el) {
        super(Request.Method.POST, URL, buildRequestBody(id, serialNumber), cl, el);
    }

    /**
     * A null serialNumber leaves the key out, since org.json put with a null value removes the
     * mapping.
     */
    private static JSONObject buildRequestBody(long id, String serialNumber) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("serial_number", serialNumber);
        } catch (JSONException e) {
            // do nothing
        }
        return json;
    }
}
