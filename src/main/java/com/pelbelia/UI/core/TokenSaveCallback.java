package com.pelbelia.UI.core;

import com.a.a.x;

import org.json.JSONObject;

class TokenSaveCallback implements x {

    final String token;
    final x callback;
    final HubSession owner;

    TokenSaveCallback(HubSession owner, String token, x callback) {
        this.owner = owner;
        this.token = token;
        this.callback = callback;
    }

    @Override
    public void a(Object response) {
        onTokenSaved((JSONObject) response);
    }

    public void onTokenSaved(JSONObject response) {
        owner.hubInfo.saveWithGcmId(owner.prefs.edit(), token);
        if (callback != null) {
            callback.a(response);
        }
        owner.retryPendingTokenDeletes();
    }
}
