/*
 * PUTs to /v1/start_pelbelia with no body and a timeout of 90 instead of the default 0, passing
 * the reply to PreferencesSyncManager.
 */
package com.pelbelia.UI.api.request;

import com.android.volley.Request;
import com.pelbelia.UI.managers.ApiState;
import com.pelbelia.UI.managers.PreferencesSyncManager;

/**
 * Sends the start request to the Hub.
 */
public class StartPelbeliaRequest extends ApiRequest {
    public StartPelbeliaRequest() {
        super(Request.Method.PUT, "%s/v1/start_pelbelia", 90);
    }

    @Override
    public ApiState getParser() {
        return PreferencesSyncManager.getInstance();
    }
}
