/*
 * Checks the temperature unit switch when its enabled label is tapped, so the switch's own change
 * listener handles the rest.
 */
package com.pelbelia.UI.setup;

import android.view.View;

class TemperatureEnableClickListener implements View.OnClickListener
{
    final SettingsFragment settings;

    TemperatureEnableClickListener(SettingsFragment settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v)
    {
        settings.temperatureSwitch.setChecked(true);
    }
}
