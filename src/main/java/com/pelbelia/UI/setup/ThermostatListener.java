/*
 * Applies each delivered home structure to the zone fragment and rebuilds its room list for the
 * current zone.
 */
package com.pelbelia.UI.setup;

import com.android.volley.Response;
import com.pelbelia.UI.model.Home;
import com.pelbelia.UI.model.Room;

import java.util.Collections;

class ThermostatListener implements Response.Listener {
    final ZoneFragment fragment;

    ThermostatListener(ZoneFragment zoneFragment) {
        this.fragment = zoneFragment;
    }

    public void onHomeChanged(Home home) {
        this.fragment.home = home;
        // The home is always stored, but the list is rebuilt only while the view exists; without
        // preferences the rooms keep the structure's order.
        if (this.fragment.recycler != null && this.fragment.adapter != null) {
            this.fragment.items.setList(home.getRoomsForZone(this.fragment.zoneId));
            if (this.fragment.systemPrefs != null) {
                Collections.sort(this.fragment.items, Room.comparator(this.fragment.systemPrefs));
            }
            this.fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResponse(Object data) {
        onHomeChanged((Home) data);
    }
}
