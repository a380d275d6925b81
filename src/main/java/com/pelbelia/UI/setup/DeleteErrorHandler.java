/*
 * Failure handler for the room delete sent by RoomEditFragment. It dismisses the fragment's
 * progress, shows the message as a short toast and tracks it as an event. It then reports the
 * error to HomeStructureState, which ends the fetching state the delete began.
 */
package com.pelbelia.UI.setup;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.pelbelia.UI.api.ErrorPair;
import com.pelbelia.UI.api.HubErrorHandler;
import com.pelbelia.UI.managers.HomeStructureState;

class DeleteErrorHandler extends HubErrorHandler {
    final RoomEditFragment fragment;

    DeleteErrorHandler(RoomEditFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public String getDefaultErrorMessage()
    {
        return "Error deleting room.";
    }

    @Override
    public void handleError(VolleyError error, String message)
    {
        fragment.dismissProgress();

        Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
        fragment.trackEvent("Error Deleting Room", new ErrorPair(message));
        HomeStructureState.getInstance().onFetchError(error);
    }
}
