/*
 * Receives new preference data from the sync manager, stores it as the fragment's system and
 * updates the thermostat-only title and mode section; the thermostat rows are not rebuilt here.
 */
package com.pelbelia.UI.setup;

import com.android.volley.Response;
import com.pelbelia.UI.model.Thermostat2;

class SystemCallback implements Response.Listener
{
    final SettingsFragment settings;

    SystemCallback(SettingsFragment settings) {
        this.settings = settings;
    }

    @Override
    public void onResponse(Object response) {
        onSystemChanged((Thermostat2) response);
    }

    public void onSystemChanged(Thermostat2 system) {
        this.settings.system = system;
        this.settings.updateThermostatOnlyViews();
    }
}
