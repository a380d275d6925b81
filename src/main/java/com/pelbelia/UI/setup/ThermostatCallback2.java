/*
 * Takes new home data from the home read listener, stores it on the fragment, then refreshes the
 * replace-setup row and rebuilds the thermostat rows.
 */
package com.pelbelia.UI.setup;

import com.android.volley.Response;
import com.pelbelia.UI.model.Home;

class ThermostatCallback2 implements Response.Listener
{
    final SettingsFragment settings;

    ThermostatCallback2(SettingsFragment settings) {
        this.settings = settings;
    }

    @Override
    public void onResponse(Object response) {
        onHomeChanged((Home) response);
    }

    public void onHomeChanged(Home home) {
        this.settings.home = home;
        this.settings.refreshReplaceSetupVisibility();
        this.settings.refreshThermostatRows();
    }
}
