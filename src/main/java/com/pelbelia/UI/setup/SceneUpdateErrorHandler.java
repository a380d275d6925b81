/*
 * Failure side of the scene update request: offers the modify-specific default message and, on
 * error, records the event with the message, passes the error to the sync manager, hides the
 * progress indicator and shows the message in a toast.
 */
package com.pelbelia.UI.setup;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.pelbelia.UI.api.ErrorPair;
import com.pelbelia.UI.managers.PreferencesSyncManager;
import com.ecoventsystems.pelbelia.R;

import com.pelbelia.UI.api.HubErrorHandler;

class SceneUpdateErrorHandler extends HubErrorHandler {

    final ScenesFragment fragment;

    SceneUpdateErrorHandler(ScenesFragment scenesFragment) {
        fragment = scenesFragment;
    }

    @Override
    public String getDefaultErrorMessage() {
        return fragment.getString(R.string.error_scene_modify);
    }

    @Override
    public void handleError(VolleyError error, String errorMessage) {
        fragment.trackEvent("Error Updating Scene", new ErrorPair(errorMessage));
        PreferencesSyncManager.getInstance().onFetchError(error);
        fragment.dismissProgress();
        Toast.makeText(fragment.getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
    }
}
