/*
 * Starts thermostat setup in normal mode (false), only when the fragment allows settings changes,
 * and tracks the entry just before opening it.
 */
package com.pelbelia.UI.setup;

import android.view.View;

class ThermostatSetupClickListener implements View.OnClickListener {

    final SettingsFragment fragment;

    ThermostatSetupClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (this.fragment.canChangeSettings()) {
            this.fragment.trackEvent("Entered Thermostat Setup");
            this.fragment.openThermostatSetup(false);
        }
    }
}
