package com.pelbelia.UI.setup;

import com.android.volley.Response;
import com.pelbelia.UI.model.Home;
import com.pelbelia.UI.model.Room;

import java.util.Collections;

//This listener handles updates to the home object from the cache
class HomeUpdateListener implements Response.Listener {
    final RoomFragment room;
    HomeUpdateListener(RoomFragment room) {
        super();
        this.room = room;
    }

    public void onHomeChanged(Home home) {
        this.room.home = home;

        if (this.room.zoneId == -1L) {
            this.room.rooms = this.room.home.getRooms();
        } else {
            this.room.rooms = this.room.home.getRoomsForZone(this.room.zoneId);
        }

        // Same order as RoomFragment so the saved index points to the same position.
        Collections.sort(this.room.rooms, Room.comparator(this.room.account));

        // If the list shrank below the index, the previous room object is kept.
        if (this.room.index < this.room.rooms.size()) {
            this.room.room = ((Room) this.room.rooms.get(this.room.index));
        }

        // The adapter holds the old list, so it is rebuilt and the page reselected.
        this.room.refreshAdapter();
        this.room.pager.setCurrentItem(this.room.index);

        this.room.updateTitle();
    }
    @Override
    public void onResponse(Object o) {
        onHomeChanged((Home) o);
    }
}
