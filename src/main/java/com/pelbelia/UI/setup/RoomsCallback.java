/*
 * Receives home-structure reads and pushes the new room list into the fragment's grid. The home is
 * always stored, but the grid is refreshed only while its views are bound.
 */
package com.pelbelia.UI.setup;

import android.view.View;

import com.android.volley.Response;
import com.pelbelia.UI.model.Home;
import com.pelbelia.UI.model.Room;

import java.util.Collections;

class RoomsCallback implements Response.Listener {

    final RoomGridFragment owner;

    RoomsCallback(RoomGridFragment owner) {
        this.owner = owner;
    }

    public void onRoomsChanged (Home home) {
        owner.home = home;
        // These are null before onCreateView and after onDestroyView. A stored home is used later
        // by initRoomGrid.
        if (owner.roomRecycler == null || owner.roomAdapter == null || owner.homeSwitch == null) {
            return;
        }
        owner.roomItems.setList(home.getRooms());
        if (owner.thermostat != null) {
            // Sorting needs a thermostat. Without one, the rooms keep the order getRooms() gives.
            Collections.sort(owner.roomItems, Room.comparator(owner.thermostat));
            owner.homeSwitch.setVisibility(owner.thermostat.isLocal() ? View.VISIBLE : View.INVISIBLE);
        }
        owner.roomAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResponse(Object data) {
        onRoomsChanged((Home) data);
    }
}
