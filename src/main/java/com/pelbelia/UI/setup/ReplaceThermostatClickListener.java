/*
 * Starts thermostat setup in replace mode, passing true where the plain setup listener passes
 * false. It runs only when the fragment allows settings changes, and tracks the entry first.
 */
package com.pelbelia.UI.setup;

import android.view.View;

class ReplaceThermostatClickListener implements View.OnClickListener {

    final SettingsFragment fragment;

    ReplaceThermostatClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (this.fragment.canChangeSettings()) {
            this.fragment.trackEvent("Entered Replace Thermostat Setup");
            this.fragment.openThermostatSetup(true);
        }
    }
}
