package com.pelbelia.UI.setup;

import com.android.volley.VolleyError;
import com.pelbelia.UI.api.ErrorPair;
import com.pelbelia.UI.api.HubErrorHandler;
import com.pelbelia.UI.managers.HomeStructureState;

class VentDeleteErrorListener extends HubErrorHandler {
    final DeviceDeleteFragment fragment;

    VentDeleteErrorListener(DeviceDeleteFragment deviceDeleteFragment) {
        fragment = deviceDeleteFragment;
    }

    @Override
    public String getDefaultErrorMessage() {
        return "Error deleting vent.";
    }

    /**
     * deleteDone stays false, so when the bar reaches 100 the progress ticker moves to the error
     * step and shows message when it is non-empty.
     */
    @Override
    public void handleError(VolleyError error, String message) {
        fragment.delayMs = 10;
        fragment.deleteDone = false;
        fragment.errorMessage = message;
        fragment.trackEvent("Error Deleting Vent", new ErrorPair(message));
        // Ends the fetching state that performDelete started, so the structure state is not left
        // marked as fetching.
        HomeStructureState.getInstance().onFetchError(error);
    }
}
