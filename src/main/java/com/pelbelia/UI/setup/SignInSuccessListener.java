package com.pelbelia.UI.setup;

import com.android.volley.Response;
import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.model.UserAccount;

import org.json.JSONObject;

/**
 * Success handler for the cloud sign-in: saves the account, which carries the cloud authorization
 * the hub token is later asked with. The hub itself is found by the loading check.
 */
class SignInSuccessListener implements Response.Listener<JSONObject> {
    final SignInFragment fragment;
    final String email;
    final String gcmId;

    SignInSuccessListener(SignInFragment fragment, String email, String gcmId) {
        this.fragment = fragment;
        this.email = email;
        this.gcmId = gcmId;
    }

    @Override
    public void onResponse(JSONObject response) {
        // Saved before onSignInComplete, so the host can read the account and its cloud
        // authorization from HubSession.
        HubSession.getInstance().saveUser(new UserAccount(response, this.email, this.gcmId), null);
        this.fragment.trackEvent("Signed In");
        this.fragment.dismissProgress();
        this.fragment.listener.onSignInComplete();
    }
}
