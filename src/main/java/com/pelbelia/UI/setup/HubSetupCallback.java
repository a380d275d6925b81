/*
 * Handles a successful StartPelbeliaRequest sent by LoadingFragment.retrySystemState. It clears
 * systemState so that step is not repeated and starts the preferences sync run. It then either
 * resets the host and reruns decideContent when no mode was requested, or applies the requested
 * mode with loadMode.
 */
package com.pelbelia.UI.setup;

import android.text.TextUtils;

import com.android.volley.Response;
import com.pelbelia.UI.managers.PreferencesSyncManager;

import org.json.JSONObject;

class HubSetupCallback implements Response.Listener {
    final LoadingFragment fragment;

    HubSetupCallback(LoadingFragment loadingFragment) {
        this.fragment = loadingFragment;
    }

    @Override
    public void onResponse(Object object) {
        onHubReady((JSONObject) object);
    }

    public void onHubReady(JSONObject response) {
        this.fragment.systemState = false;
        PreferencesSyncManager.getInstance().startRun();
        if (TextUtils.isEmpty(this.fragment.mode)) {
            if (this.fragment.listener != null) {
                this.fragment.listener.onReset();
            }
            this.fragment.decideContent();
            return;
        }
        this.fragment.loadMode();
    }
}
