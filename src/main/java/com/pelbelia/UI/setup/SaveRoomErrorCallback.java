/*
 * Error handler for SaveRoomListener's pairing confirmation. Any failure, whatever its status,
 * hides progress, shows the room setup error and logs "Error Confirming Pairing" with the message.
 */
package com.pelbelia.UI.setup;

import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.api.ErrorPair;
import com.pelbelia.UI.api.HubErrorHandler;
import com.android.volley.VolleyError;

class SaveRoomErrorCallback extends HubErrorHandler {
    final SaveRoomListener owner;

    SaveRoomErrorCallback(SaveRoomListener listener) {
        owner = listener;
    }

    @Override
    public String getDefaultErrorMessage() {
        return owner.owner.getString(R.string.error_room_finished);
    }

    @Override
    public void handleError(VolleyError error, String message) {
        owner.owner.dismissProgress();
        owner.owner.showRoomSetupError();
        owner.owner.trackEvent("Error Confirming Pairing", owner.owner.currentTitle(), false, new ErrorPair(message));
    }
}
