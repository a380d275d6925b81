package com.pelbelia.UI.setup;

import com.pelbelia.UI.model.Home;
import com.pelbelia.UI.model.Room;

import java.util.Collections;

class ThermostatListener implements com.android.volley.Response.Listener {
    final ZoneFragment fragment;

    ThermostatListener(ZoneFragment zoneFragment) {
        this.fragment = zoneFragment;
    }

    public void onThermostatChanged(Home thermostat) {
        this.fragment.thermostatRepository = thermostat;
        if (this.fragment.recycler != null && this.fragment.adapter != null) {
            this.fragment.items.setList(thermostat.getRoomsForZone(this.fragment.zoneId));
            if (this.fragment.zoneRepository != null) {
                Collections.sort(this.fragment.items, Room.comparator(this.fragment.zoneRepository));
            }
            this.fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResponse(Object data) {
        onThermostatChanged((Home) data);
    }
}
