/*
 * On a successful session delete, removes the token from HubSession's pending set. Only if the
 * token was present is the set written back to the "tokens_to_delete" pref.
 */
package com.pelbelia.UI.core;

import com.android.volley.Response;

import org.json.JSONObject;

class TokenDeleteCallback implements Response.Listener {

    final String token;
    final HubSession owner;

    TokenDeleteCallback(HubSession owner, String token) {
        this.owner = owner;
        this.token = token;
    }

    @Override
    public void onResponse(Object response) {
        onTokenDeleted((JSONObject) response);
    }

    public void onTokenDeleted(JSONObject response) {
        if (owner.tokensToDelete.remove(token)) {
            owner.prefs.edit().putStringSet("tokens_to_delete", owner.tokensToDelete).apply();
        }
    }
}
