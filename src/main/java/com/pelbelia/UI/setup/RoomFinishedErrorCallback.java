/*
 * Error handler for finishing a room that hides the progress dialog and toasts the message for any
 * failure, whatever its status. Its default text is error_room_finished.
 */
package com.pelbelia.UI.setup;

import android.widget.Toast;

import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.api.HubErrorHandler;
import com.android.volley.VolleyError;

class RoomFinishedErrorCallback extends HubErrorHandler {
    final RoomInstallFragment owner;

    RoomFinishedErrorCallback(RoomInstallFragment fragment) {
        owner = fragment;
    }

    @Override
    public String getDefaultErrorMessage() {
        return owner.getString(R.string.error_room_finished);
    }

    @Override
    public void handleError(VolleyError error, String message) {
        owner.dismissProgress();
        Toast.makeText(owner.getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
