/*
 * Error handler for a sensor close request. It always hides progress and logs the failure.
 */
package com.pelbelia.UI.setup;

import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.api.ErrorPair;
import com.pelbelia.UI.api.HubErrorHandler;
import com.android.volley.VolleyError;

import java.net.HttpURLConnection;

class SensorCloseErrorCallback extends HubErrorHandler {
    final RoomInstallFragment owner;

    SensorCloseErrorCallback(RoomInstallFragment fragment) {
        owner = fragment;
    }

    @Override
    public String getDefaultErrorMessage() {
        return owner.getString(R.string.error_sensor_closed);
    }

    @Override
    public void handleError(VolleyError error, String message) {
        owner.dismissProgress();
        // Only 500 and 503 show the sensor-closed error.
        if (error != null && error.networkResponse != null) {
            switch (error.networkResponse.statusCode) {
                case HttpURLConnection.HTTP_INTERNAL_ERROR:
                case HttpURLConnection.HTTP_UNAVAILABLE:
                    owner.showSensorClosedError();
                    break;
                // Other statuses, and a missing response, leave the user with no message; only the
                // hidden progress and the logged event follow.
                default:
                    break;
            }
        }
        owner.trackEvent("Error Closing Sensor", owner.currentTitle(), false, new ErrorPair(message));
    }
}
