package com.pelbelia.UI.setup;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.Response;
import com.pelbelia.UI.AppUtils;
import com.pelbelia.UI.api.PairContractorRequest;
import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.core.NetworkManager;
import com.pelbelia.UI.model.ConnectionSettings;

import org.json.JSONObject;

/**
 * Handles the hub token response: saves the hub and its token, and the password it was signed in
 * with unless the request used the cloud authorization; pairs a contractor with the hub.
 */
class HubTokenSuccessListener implements Response.Listener<JSONObject> {
    final SignInFragment fragment;
    final ConnectionSettings hub;
    final boolean retry;
    final String password;

    HubTokenSuccessListener(SignInFragment fragment, ConnectionSettings hub, boolean retry, String password) {
        this.fragment = fragment;
        this.hub = hub;
        this.retry = retry;
        this.password = password;
    }

    @Override
    public void onResponse(JSONObject response) {
        // Dismissed first, so it closes on both the empty-token path and the success path.
        this.fragment.dismissProgress();
        // A missing token and the literal string "null" are both handled as empty.
        String token = AppUtils.nullifyNullString(response.optString("token"));
        // With no token, nothing is saved and the host is not told. The user stays on the page and
        // sees the default text.
        if (TextUtils.isEmpty(token)) {
            Activity activity = this.fragment.getActivity();
            if (activity != null) {
                Toast.makeText(activity, "Error signing in to Smart Hub.", Toast.LENGTH_LONG).show();
            }
        } else {
            // Saved before onLocalSignInComplete, so the host finds the hub and its token in
            // HubSession.
            HubSession.getInstance().saveConnectionAndToken(this.hub, token);
            // A contractor signed in to the hub is paired with it at the cloud; a refusal changes nothing.
            if (HubSession.getInstance().isContractorMode() && HubSession.getInstance().getContractor().isLoggedIn()) {
                NetworkManager.getInstance().enqueue(new PairContractorRequest(HubSession.getInstance().getContractor().userId, this.hub.serialNumber, null, null));
            }
            // With retry, the request used the cloud authorization, so this.password did not sign
            // in and is not saved.
            if (!this.retry) {
                HubSession.getInstance().saveHubPassword(this.password);
            }
            this.fragment.trackEvent("Signed In Locally");
            this.fragment.listener.onLocalSignInComplete();
        }
    }
}
