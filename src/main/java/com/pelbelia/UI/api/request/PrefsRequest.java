package com.pelbelia.UI.api.request;

/**
 * Fetches global preferences from the Hub.
 */
public class PrefsRequest extends ApiRequest {
    public PrefsRequest() {
        // A plain fetch with no body and the default timeout.
        super(0, "%s/v1/prefs");
    }
}
