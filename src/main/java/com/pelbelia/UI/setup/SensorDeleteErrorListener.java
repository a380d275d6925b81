/*
 * Handles a failed sensor delete request. It shortens the tick to 10 ms, sets deleteDone false,
 * stores the message, logs it with the event and reports the error to HomeStructureState, pairing
 * with markFetching in performDelete. The bar then finishes quickly and ends in the error step
 * showing the message when it is non-empty.
 */
package com.pelbelia.UI.setup;

import com.android.volley.VolleyError;
import com.pelbelia.UI.api.ErrorPair;
import com.pelbelia.UI.api.HubErrorHandler;
import com.pelbelia.UI.managers.HomeStructureState;

class SensorDeleteErrorListener extends HubErrorHandler {
    final DeviceDeleteFragment fragment;

    SensorDeleteErrorListener(DeviceDeleteFragment deviceDeleteFragment) {
        fragment = deviceDeleteFragment;
    }

    @Override
    public String getDefaultErrorMessage() {
        return "Error deleting sensor.";
    }

    @Override
    public void handleError(VolleyError error, String errorMessage) {
        fragment.delayMs = 10;
        fragment.deleteDone = false;
        fragment.errorMessage = errorMessage;
        fragment.trackEvent("Error Deleting Sensor", new ErrorPair(errorMessage));
        HomeStructureState.getInstance().onFetchError(error);
    }
}
