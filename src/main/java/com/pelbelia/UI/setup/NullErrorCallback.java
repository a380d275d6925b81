package com.pelbelia.UI.setup;

import com.pelbelia.UI.api.HubErrorHandler;
import com.a.a.ac;

/**
 * Error handler that ignores the failure and only speeds up the progress loop.
 */
class NullErrorCallback extends HubErrorHandler {
    final RoomInstallFragment owner;

    NullErrorCallback(RoomInstallFragment fragment) {
        owner = fragment;
    }

    @Override
    public String getDefaultErrorMessage() {
        // There is no default message; null is returned.
        return null;
    }

    @Override
    public void handleError(ac error, String message) {
        owner.delayMillis = 10;
    }
}
