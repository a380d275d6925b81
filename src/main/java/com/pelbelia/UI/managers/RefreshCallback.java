package com.pelbelia.UI.managers;

import com.a.a.x;
import com.pelbelia.UI.model.Thermostat2;

/**
 * Listens for reads and re-sends the displayed mode. A null read result is ignored.
 */
class RefreshCallback implements x<Thermostat2> {
    final PreferencesSyncManager owner;

    RefreshCallback(PreferencesSyncManager owner) {
        this.owner = owner;
    }

    @Override
    public void a(Thermostat2 thermostat) {
        if (thermostat != null) {
            owner.setMode(thermostat.displayMode);
        }
    }
}
