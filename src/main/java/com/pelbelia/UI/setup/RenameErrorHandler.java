/*
 * Failure handler for every room update sent by updateRoom, whether name, type or floor. It
 * dismisses the fragment's progress, toasts the message and tracks it as a rename error. It then
 * reports the error to HomeStructureState, which ends the fetching state updateRoom started.
 */
package com.pelbelia.UI.setup;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.pelbelia.UI.api.ErrorPair;
import com.pelbelia.UI.api.HubErrorHandler;
import com.pelbelia.UI.managers.HomeStructureState;

class RenameErrorHandler extends HubErrorHandler {
    final RoomEditFragment fragment;

    RenameErrorHandler(RoomEditFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public String getDefaultErrorMessage()
    {
        return "Error renaming room.";
    }

    @Override
    public void handleError(VolleyError error, String message)
    {
        fragment.dismissProgress();
        Toast.makeText(fragment.getActivity(),message,Toast.LENGTH_SHORT).show();
        fragment.trackEvent("Error Renaming Room", new ErrorPair(message));
        HomeStructureState.getInstance().onFetchError(error);
    }
}
