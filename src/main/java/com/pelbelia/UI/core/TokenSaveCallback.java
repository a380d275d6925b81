/*
 * Runs after CreateSessionRequest succeeds. It records the GCM id, held here as token, on the
 * current user through a default-prefs editor, forwards the response to the caller, then retries
 * pending token deletes. registerGcmId sends the request only when a user exists.
 */
package com.pelbelia.UI.core;

import com.android.volley.Response;

import org.json.JSONObject;

class TokenSaveCallback implements Response.Listener {

    final String token;
    final Response.Listener callback;
    final HubSession owner;

    TokenSaveCallback(HubSession owner, String token, Response.Listener callback) {
        this.owner = owner;
        this.token = token;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        onTokenSaved((JSONObject) response);
    }

    public void onTokenSaved(JSONObject response) {
        owner.user.saveWithGcmId(owner.prefs.edit(), token);
        if (callback != null) {
            callback.onResponse(response);
        }
        owner.retryPendingTokenDeletes();
    }
}
