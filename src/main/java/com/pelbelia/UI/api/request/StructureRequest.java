package com.pelbelia.UI.api.request;

import com.android.volley.Request;

/**
 * Fetches the structure from the Hub.
 */
public class StructureRequest extends ApiRequest {
    public StructureRequest() {
        // Uses a non-default timeout of 20, where most requests leave it at 0.
        super(Request.Method.GET, "%s/v1/structure", 20);
    }
}
