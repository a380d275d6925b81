/*
 * Stores new system status from the cache on the owning RoomFragment, then rebuilds the adapter,
 * restores the selected page and updates the title.
 */
package com.pelbelia.UI.setup;

import com.android.volley.Response;
import com.pelbelia.UI.model.SystemStatus;

/** This listener handles updates to the system status from the cache. */
class ZoneUpdateListener implements Response.Listener {
    final RoomFragment fragment;
    ZoneUpdateListener(RoomFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void onZoneDataChanged(final SystemStatus data) {
        this.fragment.systemStatus = data;
        this.fragment.refreshAdapter();
        this.fragment.pager.setCurrentItem(this.fragment.index);
        this.fragment.updateTitle();
    }
    @Override
    public void onResponse(Object response) {
        // The cache passes an untyped object, so any type other than SystemStatus would throw
        // ClassCastException here.
        onZoneDataChanged((SystemStatus) response);
    }
}
