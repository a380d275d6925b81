package com.pelbelia.UI.setup;

import com.pelbelia.UI.model.Home;
import com.a.a.x;

/**
 * Success handler for a vent update; it only speeds up the progress loop.
 */
class VentUpdateCallback implements x {
    final RoomInstallFragment owner;

    VentUpdateCallback(RoomInstallFragment fragment) {
        owner = fragment;
    }

    public void handleUpdate(Home home) {
        // A 10 ms delay makes the progress bar finish quickly.
        owner.delayMillis = 10;
    }

    @Override
    public void a(Object response) {
        handleUpdate((Home) response);
    }
}
