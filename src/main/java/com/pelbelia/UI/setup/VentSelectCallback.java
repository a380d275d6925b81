package com.pelbelia.UI.setup;

import com.pelbelia.UI.model.Thermostat2;
import com.a.a.x;

/**
 * Success handler that stores the returned thermostat as the schedules and redraws the list.
 */
class VentSelectCallback implements x {
    final AwayScheduleFragment owner;

    VentSelectCallback(AwayScheduleFragment fragment) {
        owner = fragment;
    }

    public void onSelected(Thermostat2 thermostat) {
        owner.schedules = thermostat;
        owner.refreshList();
    }

    @Override
    public void a(Object response) {
        onSelected((Thermostat2) response);
    }
}
