/*
 * Stores each delivered outdoor status on the zone fragment and asks the room list to redraw.
 */
package com.pelbelia.UI.setup;

import com.android.volley.Response;
import com.pelbelia.UI.model.SystemStatus;

class OutdoorListener implements Response.Listener {
    final ZoneFragment fragment;

    OutdoorListener(ZoneFragment zoneFragment) {
        this.fragment = zoneFragment;
    }

    public void onOutdoorChanged(SystemStatus systemStatus) {
        this.fragment.outdoorState = systemStatus;
        // The adapter is null before the view is built and after it is destroyed.
        if (this.fragment.adapter != null) {
            this.fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResponse(Object data) {
        onOutdoorChanged((SystemStatus) data);
    }
}
