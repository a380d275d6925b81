/*
 * Error handler for SensorSaveListener's pairing confirmation. Any failure hides progress, shows
 * the sensor-closed error and logs "Error Confirming Pairing" with the message; its default text
 * is error_room_finished.
 */
package com.pelbelia.UI.setup;

import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.api.ErrorPair;
import com.pelbelia.UI.api.HubErrorHandler;
import com.android.volley.VolleyError;

class SensorSaveErrorCallback extends HubErrorHandler {
    final SensorSaveListener owner;

    SensorSaveErrorCallback(SensorSaveListener listener) {
        owner = listener;
    }

    @Override
    public String getDefaultErrorMessage() {
        return owner.owner.getString(R.string.error_room_finished);
    }

    @Override
    public void handleError(VolleyError error, String message) {
        owner.owner.dismissProgress();
        owner.owner.showSensorClosedError();
        owner.owner.trackEvent("Error Confirming Pairing", owner.owner.currentTitle(), false, new ErrorPair(message));
    }
}
