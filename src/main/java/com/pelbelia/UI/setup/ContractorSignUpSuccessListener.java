package com.pelbelia.UI.setup;

import com.android.volley.Response;
import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.model.UserAccount2;

import org.json.JSONObject;

/**
 * Success handler for creating or updating the contractor account: saves it, which also turns
 * contractor mode back on.
 */
class ContractorSignUpSuccessListener implements Response.Listener<JSONObject> {
    final SignInFragment fragment;
    final boolean isNew;
    final UserAccount2 account;

    ContractorSignUpSuccessListener(SignInFragment fragment, boolean isNew, UserAccount2 account) {
        this.fragment = fragment;
        this.isNew = isNew;
        this.account = account;
    }

    @Override
    public void onResponse(JSONObject response) {
        // The account was built with id 0: a new one takes the id the cloud assigned, an update
        // keeps the saved one.
        this.account.userId = this.isNew ? response.optLong("id") : HubSession.getInstance().getContractor().userId;
        // Saved before the listener is told, so the next step already sees the saved contractor.
        HubSession.getInstance().saveContractor(this.account);
        this.fragment.trackEvent(this.isNew ? "Signed Up Contractor" : "Updated Contractor");
        this.fragment.dismissProgress();
        // Called last, after the progress is closed.
        this.fragment.listener.onContractorSignUpComplete();
    }
}
