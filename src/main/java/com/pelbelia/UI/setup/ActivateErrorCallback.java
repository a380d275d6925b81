/*
 * Failure handler for the activate-scene request that SceneFragment.activateScene enqueues. It
 * logs the failure with its message, reports the error to the preferences sync manager, hides the
 * progress shown before the request and toasts the message.
 */
package com.pelbelia.UI.setup;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.pelbelia.UI.api.ErrorPair;
import com.pelbelia.UI.api.HubErrorHandler;
import com.pelbelia.UI.managers.PreferencesSyncManager;
import com.ecoventsystems.pelbelia.R;

class ActivateErrorCallback extends HubErrorHandler {
    final SceneFragment host;

    ActivateErrorCallback(SceneFragment host) {
        this.host = host;
    }

    @Override
    public String getDefaultErrorMessage() {
        return this.host.getString(R.string.error_scene_activate);
    }

    @Override
    public void handleError(VolleyError error, String message) {
        this.host.trackEvent("Error Activating Scene", new ErrorPair(message));
        // This closes, on the failure path, the fetch state set by markFetching before the request
        // was sent.
        PreferencesSyncManager.getInstance().onFetchError(error);
        this.host.dismissProgress();
        Toast.makeText(this.host.getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
