/*
 * Handles a failed hub token request from LoadingFragment.loadSettings, treating a 401 or 403
 * rejection differently from every other error.
 */
package com.pelbelia.UI.setup;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.pelbelia.UI.activities.SignInActivity;
import com.pelbelia.UI.api.HubErrorHandler;
import com.pelbelia.UI.core.HubSession;

import java.net.HttpURLConnection;

class SmartHubErrorCallback extends HubErrorHandler {
    final LoadingFragment fragment;

    SmartHubErrorCallback(LoadingFragment loadingFragment) {
        this.fragment = loadingFragment;
    }

    @Override
    public String getDefaultErrorMessage() {
        return "Error signing in to Smart Hub.";
    }

    @Override
    public void handleError(VolleyError error, String errorMessage) {
        // Any other failure, including one with no network response, sets signInFailed so
        // decideContent skips hub sign-in; with a known serial number the flow goes on, otherwise
        // the failure screen is shown.
        if (error == null || error.networkResponse == null || !(error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED || error.networkResponse.statusCode == HttpURLConnection.HTTP_FORBIDDEN)) {
            this.fragment.signInFailed = true;
            if (HubSession.getInstance().hasSerialNumber()) {
                this.fragment.decideContent();
                return;
            } else {
                this.fragment.showFailure();
                return;
            }
        }
        // On 401 or 403 the session is logged out, the user is sent to sign in, and the current
        // activity is finished.
        HubSession.getInstance().logout();
        Intent intent = new Intent(this.fragment.getActivity(), SignInActivity.class);
        // New task, clearing the back stack
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.fragment.startActivity(intent);
        this.fragment.getActivity().finish();
    }
}
