/*
 * Success listener for the request to the authorized redirect URL. It stores the returned token on
 * the fragment, records a tracking event and sends the token on through registerToken.
 */
package com.pelbelia.UI.setup;

import org.json.JSONObject;

import com.android.volley.Response;

final class TokenSuccessCallback implements Response.Listener {
    final NestWebViewClient owner;

    TokenSuccessCallback(NestWebViewClient nestWebViewClient) {
        owner = nestWebViewClient;
    }

    @Override
    public void onResponse(Object response) {
        onResponse((JSONObject)response);
    }

    public void onResponse(JSONObject response) {
        // Reads "nest_token" and falls back to "token" when that key is missing.
        owner.host.token = response.optString("nest_token", response.optString("token"));
        owner.host.trackEvent("Added Nest Token", owner.host.getTitle());
        owner.host.registerToken();
    }
}
