/*
 * Reports a failed room creation request: it closes the progress dialog, shows the error text,
 * passes the error to the home structure state and tracks the failure.
 */
package com.pelbelia.UI.setup;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.pelbelia.UI.api.ErrorPair;
import com.pelbelia.UI.api.HubErrorHandler;
import com.pelbelia.UI.managers.HomeStructureState;

class RoomCreateErrorCallback extends HubErrorHandler {
    final RoomSetupFragment fragment;

    RoomCreateErrorCallback(RoomSetupFragment roomSetupFragment) {
        this.fragment = roomSetupFragment;
    }

    @Override
    public String getDefaultErrorMessage() {
        // The text this handler gives when asked for its default error message.
        return "Error making room, please try again.";
    }

    @Override
    public void handleError(VolleyError error, String message) {
        this.fragment.dismissProgress();
        Toast.makeText(this.fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
        // Matches the markFetching call made in submitRoom before the request was sent.
        HomeStructureState.getInstance().onFetchError(error);
        this.fragment.trackEvent("Error Adding Room", new ErrorPair(message));
    }
}
