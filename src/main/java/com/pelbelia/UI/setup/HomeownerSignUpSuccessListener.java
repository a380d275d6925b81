package com.pelbelia.UI.setup;

import com.android.volley.Response;
import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.model.UserAccount;

import org.json.JSONObject;

/**
 * Success handler for the homeowner sign-up: the new account is saved from the details sent and
 * the id and cloud authorization the cloud returns, so the user is signed in.
 */
class HomeownerSignUpSuccessListener implements Response.Listener<JSONObject> {
    final SignInFragment fragment;
    final String email;
    final String firstName;
    final String lastName;
    final String phone;
    final String gcmId;

    HomeownerSignUpSuccessListener(SignInFragment fragment, String email, String firstName, String lastName, String phone, String gcmId) {
        this.fragment = fragment;
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.phone = phone;
        this.gcmId = gcmId;
    }

    @Override
    public void onResponse(JSONObject response) {
        // Saved before onSignInComplete, so the host finds the new user in HubSession. The name,
        // phone and gcmId come from the form, not the response.
        HubSession.getInstance().saveUser(new UserAccount(response, this.email, this.firstName, this.lastName, this.phone, this.gcmId), null);
        this.fragment.trackEvent("Signed Up");
        this.fragment.dismissProgress();
        this.fragment.listener.onSignInComplete();
    }
}
