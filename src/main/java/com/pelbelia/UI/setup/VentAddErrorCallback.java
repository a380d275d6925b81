/*
 * Error handler for adding a vent. It records the failure and sets errorCode, errorMessage,
 * ventDetected and a 10 ms progress delay on the fragment.
 */
package com.pelbelia.UI.setup;

import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.util.Locale;

import com.pelbelia.UI.managers.HomeStructureState;
import com.pelbelia.UI.api.ErrorPair;
import com.pelbelia.UI.api.HubErrorHandler;
import com.android.volley.VolleyError;

class VentAddErrorCallback extends HubErrorHandler {
    final RoomInstallFragment owner;

    VentAddErrorCallback(RoomInstallFragment fragment) {
        owner = fragment;
    }

    @Override
    public String getDefaultErrorMessage() {
        return "";
    }

    @Override
    public void handleError(VolleyError error, String message) {
        owner.trackEvent("Error Adding Vent", owner.currentTitle(), false, new ErrorPair(TextUtils.isEmpty(message) ? "Unknown error." : message));
        // The code is 0 when there is no error or no network response.
        owner.errorCode = (error == null || error.networkResponse == null) ? 0 : error.networkResponse.statusCode;
        // A 412 reply marks the vent as detected.
        if (owner.errorCode == HttpURLConnection.HTTP_PRECON_FAILED) {
            owner.ventDetected = true;
        }
        owner.delayMillis = 10;
        // Example: message "Timeout." gives "We couldn't find the vent. Timeout. Try again?".
        owner.errorMessage = String.format(Locale.US, "We couldn't find the vent. %s Try again?", message);
        // The error reaches HomeStructureState only while the fragment is scanning for vents.
        if (owner.ventScanning) {
            HomeStructureState.getInstance().handleError(error);
        }
    }
}
