/*
 * Starts adding the room's sensor by marking HomeStructureState as fetching and then sending
 * CreateSensorRequest. SensorAddCallback or SensorAddErrorCallback, each given this runnable,
 * reach the fragment through owner and call finishFetch.
 */
package com.pelbelia.UI.setup;

import com.pelbelia.UI.managers.HomeStructureState;
import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.core.NetworkManager;
import com.pelbelia.UI.api.CreateSensorRequest;

class SensorAddRunnable implements Runnable {
    final RoomInstallFragment owner;

    SensorAddRunnable(RoomInstallFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        HomeStructureState.getInstance().markFetching();
        NetworkManager.getInstance().enqueue(new CreateSensorRequest(HubSession.getInstance().getApiUrl(), owner.room, new SensorAddCallback(this), new SensorAddErrorCallback(this)));
    }
}
