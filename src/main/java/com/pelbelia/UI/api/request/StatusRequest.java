package com.pelbelia.UI.api.request;

/**
 * Fetches the device status from the Hub.
 */
public class StatusRequest extends ApiRequest {
    public StatusRequest() {
        // Uses a timeout of 30, longer than the default of 0.
        super(0, "%s/v1/status", 30);
    }
}
