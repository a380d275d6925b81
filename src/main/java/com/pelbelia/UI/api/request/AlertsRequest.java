package com.pelbelia.UI.api.request;

/**
 * Fetches the current alerts from the Hub.
 */
public class AlertsRequest extends ApiRequest {
    public AlertsRequest() {
        // Path keeps a literal %s so the Hub base address can be filled in later; no body and a
        // timeout of 0.
        super(0, "%s/v1/alerts");
    }
}
