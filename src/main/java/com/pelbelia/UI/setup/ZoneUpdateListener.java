package com.pelbelia.UI.setup;

import com.android.volley.Response;
import com.pelbelia.UI.model.SystemStatus;

///This listener handles updates to the zone object from the cache
class ZoneUpdateListener implements Response.Listener {
    final RoomFragment room;
    ZoneUpdateListener(RoomFragment fragment) {
        super();
        this.room = fragment;
    }

    public void onZoneDataChanged(final SystemStatus data) {
        // The adapter is rebuilt, so the page is reselected afterwards from the saved index.
        this.room.zoneData = data;
        this.room.refreshAdapter();
        this.room.pager.setCurrentItem(this.room.index);
        this.room.updateTitle();
    }
    @Override
    public void onResponse(Object o) {
        onZoneDataChanged((SystemStatus) o);
    }
}
