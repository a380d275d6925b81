package com.pelbelia.UI.api.request;

import com.android.volley.Request;

/**
 * Fetches the current alerts from the Hub.
 */
public class AlertsRequest extends ApiRequest {
    public AlertsRequest() {
        // Path keeps a literal %s so the Hub base address can be filled in later; no body and a
        // timeout of 0.
        super(Request.Method.GET, "%s/v1/alerts");
    }
}
