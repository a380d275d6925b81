/*
 * Error handler for the sensor create request. It logs the failure and passes it to
 * HomeStructureState, then sets the fragment fields ProgressRunnable2 reads when the bar reaches
 * 100.
 */
package com.pelbelia.UI.setup;

import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.util.Locale;

import com.pelbelia.UI.managers.HomeStructureState;
import com.pelbelia.UI.api.ErrorPair;
import com.pelbelia.UI.api.HubErrorHandler;
import com.android.volley.VolleyError;

class SensorAddErrorCallback extends HubErrorHandler {
    final SensorAddRunnable owner;

    SensorAddErrorCallback(SensorAddRunnable runnable) {
        owner = runnable;
    }

    @Override
    public String getDefaultErrorMessage() {
        return "";
    }

    @Override
    public void handleError(VolleyError error, String message) {
        owner.owner.trackEvent("Error Adding Sensor", owner.owner.currentTitle(), false, new ErrorPair(TextUtils.isEmpty(message) ? "Unknown error." : message));
        HomeStructureState.getInstance().handleError(error);
        // Ends the fetch that SensorAddRunnable marked, so later structure refreshes run again.
        HomeStructureState.getInstance().finishFetch(false);
        owner.owner.sensorConnecting = false;
        // A missing error or response gives errorCode 0, which ProgressRunnable2 counts as an
        // error since it is neither 406 nor 409.
        owner.owner.errorCode = (error == null || error.networkResponse == null) ? 0 : error.networkResponse.statusCode;
        // On 412 sensorPolling is set, so ProgressRunnable2 shows -4 rather than the failure
        // screen.
        if (owner.owner.errorCode == HttpURLConnection.HTTP_PRECON_FAILED) {
            owner.owner.sensorPolling = true;
        }
        owner.owner.delayMillis = 10;
        // Example: message "Timeout." gives "We couldn't find the sensor. Timeout. Try again?".
        owner.owner.errorMessage = String.format(Locale.US, "We couldn't find the sensor. %s Try again?", message);
    }
}
