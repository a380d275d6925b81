/*
 * Turns a thermostat's fan switch into a fan setting: checked sends "on" and unchecked sends
 * "auto" through the preferences sync manager. SettingsFragment attaches one of these per fan row
 * and detaches it while setting the switch itself, so only user changes reach here.
 */
package com.pelbelia.UI.setup;

import android.widget.CompoundButton;

import com.pelbelia.UI.ModeLabels;
import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.managers.PreferencesSyncManager;
import com.pelbelia.UI.model.Thermostat;
import com.pelbelia.UI.model.ThermostatSetpoint;

class FanSwitchListener implements CompoundButton.OnCheckedChangeListener
{
    final SettingsFragment settings;
    final Thermostat thermostat;

    FanSwitchListener(SettingsFragment settings, Thermostat thermostat) {
        this.settings = settings;
        this.thermostat = thermostat;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        ThermostatSetpoint setpoint = this.settings.system.findThermostatPref(thermostat.thermostatInfo.id);
        String fan = isChecked ? "on" : "auto";
        // Skips the request when the stored preference already shows the chosen value, e.g.
        // checked while fanDisplay is "on"; with no stored preference the change is always sent.
        if ((setpoint != null) && (fan.equals(setpoint.fanDisplay))) {
            return;
        }

        PreferencesSyncManager.getInstance().setZoneFan(thermostat.thermostatInfo.id, fan, null, null);
        this.settings.trackEvent(ModeLabels.getFanLabel(fan));
        // In demo mode the rows are rebuilt at once from the current preference data.
        if (HubSession.demoMode) {
            this.settings.refreshThermostatRows();
        }
    }
}
