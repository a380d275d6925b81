/*
 * Failure side of scene activation. It logs the error with its message and ends the fetch begun in
 * activateScene through onFetchError. It then closes the progress dialog and shows the message as
 * a toast.
 */
package com.pelbelia.UI.setup;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.api.ErrorPair;
import com.pelbelia.UI.api.HubErrorHandler;
import com.pelbelia.UI.managers.PreferencesSyncManager;

class SceneActivateErrorHandler extends HubErrorHandler {

    final RoomGridFragment owner;

    SceneActivateErrorHandler(RoomGridFragment owner) {
        this.owner = owner;
    }

    @Override
    public String getDefaultErrorMessage() {
        return owner.getString(R.string.error_scene_activate);
    }

    @Override
    public void handleError(VolleyError error, String message) {
        owner.trackEvent("Error Activating Scene", new ErrorPair(message));
        // Must run on every failure, or the fetch marked before the request would stay open.
        PreferencesSyncManager.getInstance().onFetchError(error);
        owner.dismissProgress();
        Toast.makeText(owner.getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
