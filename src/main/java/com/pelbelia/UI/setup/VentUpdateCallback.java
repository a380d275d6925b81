/*
 * Success side of the one-time home structure read paired with NullErrorCallback. On a Home it
 * sets the progress delay to 10 ms and unregisters deviceListener and ventCallback.
 */
package com.pelbelia.UI.setup;

import com.pelbelia.UI.managers.HomeStructureState;
import com.pelbelia.UI.model.Home;
import com.android.volley.Response;

class VentUpdateCallback implements Response.Listener {
    final RoomInstallFragment owner;

    VentUpdateCallback(RoomInstallFragment fragment) {
        owner = fragment;
    }

    public void handleUpdate(Home home) {
        owner.delayMillis = 10;
        // One result is enough; staying registered would rush later progress bars too.
        HomeStructureState.getInstance().removeReadListener(owner.deviceListener);
        HomeStructureState.getInstance().removeErrorListener(owner.ventCallback);
    }

    @Override
    public void onResponse(Object response) {
        handleUpdate((Home) response);
    }
}
