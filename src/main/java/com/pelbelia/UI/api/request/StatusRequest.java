package com.pelbelia.UI.api.request;

import com.android.volley.Request;

/**
 * Fetches the device status from the Hub.
 */
public class StatusRequest extends ApiRequest {
    public StatusRequest() {
        // Uses a timeout of 30, longer than the default of 0.
        super(Request.Method.GET, "%s/v1/status", 30);
    }
}
