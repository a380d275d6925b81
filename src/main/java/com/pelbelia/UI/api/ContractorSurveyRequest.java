/*
 * POSTs a contractor survey with contractor id, serial number, rating and optional comments as
 * JSON to the cloud survey endpoint.
 */
package com.pelbelia.UI.api;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ContractorSurveyRequest extends CloudRequest {

    /**
     * The host is formatted in once at class load, so every instance posts to the same URL.
     */
    private static final String URL = String.format(Locale.US, "%s/api/v1/contractor_survey", "https://cloud.climora.example");

    public ContractorSurveyRequest(long contractorId, String serialNumber, int rating, String comments,
                                   Response.Listener cl, Response.ErrorListener el) {
        super(Request.Method.POST, URL, buildRequestBody(contractorId, serialNumber, rating, comments), cl, el);
    }

    private static JSONObject buildRequestBody(long contractorId, String serialNumber, int rating, String comments) {
        JSONObject json = new JSONObject();
        try {
            json.put("contractor_id", contractorId);
            json.put("serial_number", serialNumber);
            json.put("rating", rating);
            // Null or empty comments leave the key out of the body entirely instead of sending an
            // empty value.
            if (!TextUtils.isEmpty(comments)) {
                json.put("comments", comments);
            }
        } catch (JSONException e) {
            // do nothing
        }
        return json;
    }
}
