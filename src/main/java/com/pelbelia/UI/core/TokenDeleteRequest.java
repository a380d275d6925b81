/*
 * Error handler for a session delete. It adds the token to HubSession's pending set and persists
 * the set only when the token is new there, so retryPendingTokenDeletes tries again later. It
 * supplies no default message.
 */
package com.pelbelia.UI.core;

import com.android.volley.VolleyError;
import com.pelbelia.UI.api.CloudErrorHandler;

class TokenDeleteRequest extends CloudErrorHandler {

    final String token;
    final HubSession owner;

    TokenDeleteRequest(HubSession owner, String token) {
        this.owner = owner;
        this.token = token;
    }

    @Override
    public String getDefaultErrorMessage() {
        return null;
    }

    @Override
    public void handleError(VolleyError error, String message) {
        if (owner.tokensToDelete.add(token)) {
            owner.prefs.edit().putStringSet("tokens_to_delete", owner.tokensToDelete).apply();
        }
    }
}
