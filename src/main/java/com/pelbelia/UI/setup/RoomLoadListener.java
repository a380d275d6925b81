/*
 * Runs when the home-structure refresh after a sensor delete succeeds. It shortens the tick to 10
 * ms so the bar finishes quickly, then unregisters both refresh listeners so it fires only once.
 */
package com.pelbelia.UI.setup;

import com.android.volley.Response;
import com.pelbelia.UI.managers.HomeStructureState;
import com.pelbelia.UI.model.Home;

class RoomLoadListener implements Response.Listener {
    final DeviceDeleteFragment fragment;

    RoomLoadListener(DeviceDeleteFragment deviceDeleteFragment) {
        fragment = deviceDeleteFragment;
    }

    public void onRoomLoaded(Home home) {
        fragment.delayMs = 10;
        HomeStructureState.getInstance().removeReadListener(fragment.roomListener);
        HomeStructureState.getInstance().removeErrorListener(fragment.errorListener);
    }

    @Override
    public void onResponse(Object obj) {
        // Raw cast: the delivered object must be a Home.
        onRoomLoaded((Home) obj);
    }
}
