package com.pelbelia.UI.setup;

import com.a.a.x;
import com.pelbelia.UI.model.Thermostat2;

/**
 * When system preferences change, stores them and updates the thermostat-only and mode views.
 */
class SystemCallback implements x
{
    final SettingsFragment settings;

    SystemCallback(SettingsFragment settings) {
        this.settings = settings;
    }

    @Override
    public void a(Object response) {
        onSystemChanged((Thermostat2) response);
    }

    public void onSystemChanged(Thermostat2 system) {
        this.settings.system = system;
        this.settings.updateThermostatOnlyViews();
    }
}
