/*
 * Error side of a one-time home structure read during vent setup. It shortens the progress delay
 * to 10 ms and unregisters the fragment's device and vent listeners, as VentUpdateCallback does on
 * success.
 */
package com.pelbelia.UI.setup;

import com.pelbelia.UI.api.HubErrorHandler;
import com.pelbelia.UI.managers.HomeStructureState;
import com.android.volley.VolleyError;

class NullErrorCallback extends HubErrorHandler {
    final RoomInstallFragment owner;

    NullErrorCallback(RoomInstallFragment fragment) {
        owner = fragment;
    }

    @Override
    public String getDefaultErrorMessage() {
        // No default text is supplied; handleError never shows a message.
        return null;
    }

    @Override
    public void handleError(VolleyError error, String message) {
        owner.delayMillis = 10;
        // One result is enough; staying registered would rush later progress bars too.
        HomeStructureState.getInstance().removeReadListener(owner.deviceListener);
        HomeStructureState.getInstance().removeErrorListener(owner.ventCallback);
    }
}
