/*
 * Read listener that the room setup fragment registers with HomeStructureState. Each delivered
 * Home replaces the fragment's home and gets a new grid adapter sized from the current screen, and
 * the Done button's visibility is rechecked.
 */
package com.pelbelia.UI.setup;

import com.android.volley.Response;
import com.pelbelia.UI.model.Home;

class ThermostatLoadedCallback implements Response.Listener {
    final RoomGridFragment2 owner;
    ThermostatLoadedCallback(RoomGridFragment2 o) { owner = o; }

    public void onHomeLoaded(Home home) {
        owner.home = home;
        owner.gridAdapter = new RoomGridAdapter(owner, owner.columnCount(), owner.rowCount());
        owner.roomGrid.setAdapter(owner.gridAdapter);
        owner.updateDoneVisibility();
    }

    /**
     * Expects a Home; any other response type fails the cast.
     */
    @Override
    public void onResponse(Object response) { onHomeLoaded((Home)response); }
}
