package com.pelbelia.UI.setup;

import com.android.volley.Response;
import com.pelbelia.UI.model.Home;
import com.pelbelia.UI.model.Room;

import java.util.Collections;

//This listener handles updates to the home object from the cache
class HomeUpdateListener implements Response.Listener {
    final RoomFragment fragment;
    HomeUpdateListener(RoomFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void onHomeChanged(Home home) {
        this.fragment.home = home;

        if (this.fragment.zoneId == -1L) {
            this.fragment.rooms = this.fragment.home.getRooms();
        } else {
            this.fragment.rooms = this.fragment.home.getRoomsForZone(this.fragment.zoneId);
        }

        // Same order as RoomFragment so the saved index points to the same position.
        Collections.sort(this.fragment.rooms, Room.comparator(this.fragment.systemPrefs));

        // If the list shrank below the index, the previous room object is kept.
        if (this.fragment.index < this.fragment.rooms.size()) {
            this.fragment.room = ((Room) this.fragment.rooms.get(this.fragment.index));
        }

        // The adapter holds the old list, so it is rebuilt and the page reselected.
        this.fragment.refreshAdapter();
        this.fragment.pager.setCurrentItem(this.fragment.index);

        this.fragment.updateTitle();
    }
    @Override
    public void onResponse(Object o) {
        onHomeChanged((Home) o);
    }
}
