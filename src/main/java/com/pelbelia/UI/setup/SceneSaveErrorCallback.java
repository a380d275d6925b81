/*
 * Handles a failed scene creation for ScenesFragment. It logs the message it is handed, passes the
 * error to the sync manager, hides the progress dialog and shows the message in a toast.
 */
package com.pelbelia.UI.setup;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.api.ErrorPair;
import com.pelbelia.UI.api.HubErrorHandler;
import com.pelbelia.UI.managers.PreferencesSyncManager;

class SceneSaveErrorCallback extends HubErrorHandler {
    final ScenesFragment owner;

    SceneSaveErrorCallback(ScenesFragment owner) {
        this.owner = owner;
    }

    @Override
    public String getDefaultErrorMessage() {
        // The text comes from the owning fragment's resources, so the fragment must still be
        // attached.
        return owner.getString(R.string.error_scene_add);
    }

    @Override
    public void handleError(VolleyError error, String message) {
        owner.trackEvent("Error Adding Scene", new ErrorPair(message));
        // The success path ends with finishFetch; this failure path reports through onFetchError
        // instead.
        PreferencesSyncManager.getInstance().onFetchError(error);
        owner.dismissProgress();
        Toast.makeText(owner.getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
