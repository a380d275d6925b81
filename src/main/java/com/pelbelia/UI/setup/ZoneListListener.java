/*
 * Applies each delivered preferences object to the zone fragment. It refreshes the zone's
 * thermostat state, re-sorts the rooms by the new preferences, and redraws the list and loading
 * veil. Drag reordering is set up once preferences exist.
 */
package com.pelbelia.UI.setup;

import com.android.volley.Response;
import com.pelbelia.UI.model.Room;
import com.pelbelia.UI.model.Thermostat2;
import com.pelbelia.UI.model.ThermostatSetpoint;

import java.util.Collections;

class ZoneListListener implements Response.Listener {
    final ZoneFragment fragment;

    ZoneListListener(ZoneFragment zoneFragment) {
        this.fragment = zoneFragment;
    }

    public void onZoneChanged(Thermostat2 systemPrefs) {
        this.fragment.systemPrefs = systemPrefs;
        if (this.fragment.recycler != null && this.fragment.adapter != null && this.fragment.rootView != null && this.fragment.hexBackground != null) {
            ThermostatSetpoint pref;
            if (systemPrefs == null || this.fragment.zone.thermostatInfo == null) {
                pref = null;
            } else {
                pref = systemPrefs.findThermostatPref(this.fragment.zone.thermostatInfo.id);
            }
            // A missing thermostat pref keeps the previous zone state instead of clearing it.
            if (pref != null) {
                this.fragment.zoneState = pref;
            }
            this.fragment.updateZoneDisplay();
            Collections.sort(this.fragment.items, Room.comparator(systemPrefs));
            this.fragment.adapter.notifyDataSetChanged();
            this.fragment.updateLoadingViews();
        }
        // Runs even without a view; setupDragHelper attaches only once preferences exist and no
        // helper has been made yet.
        this.fragment.setupDragHelper();
    }

    @Override
    public void onResponse(Object data) {
        onZoneChanged((Thermostat2) data);
    }
}
