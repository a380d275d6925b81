package com.pelbelia.UI.api.request;

import com.android.volley.Request;

/**
 * Fetches global preferences from the Hub.
 */
public class PrefsRequest extends ApiRequest {
    public PrefsRequest() {
        // A plain fetch with no body and the default timeout.
        super(Request.Method.GET, "%s/v1/prefs");
    }
}
