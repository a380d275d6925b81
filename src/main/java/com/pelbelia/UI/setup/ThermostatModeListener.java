/*
 * Asks for confirmation before a thermostat mode change made in a settings radio group. The
 * checked button maps to a mode; if it differs from the stored mode, a dialog appears whose OK
 * applies the change through ModePositiveClickListener, while Cancel or dismissal rebinds the
 * group to the stored mode. Checks made by bindModeGroup don't reach here because the listener is
 * detached then.
 */
package com.pelbelia.UI.setup;

import android.text.TextUtils;
import android.widget.RadioGroup;

import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.model.Thermostat;
import com.pelbelia.UI.model.ThermostatSetpoint;
import com.pelbelia.UI.views.TitleMessageDialog;

import java.util.Locale;

class ThermostatModeListener implements RadioGroup.OnCheckedChangeListener
{
    final SettingsFragment settings;
    final Thermostat thermostat;

    ThermostatModeListener(SettingsFragment settings, Thermostat thermostat) {
        this.settings = settings;
        this.thermostat = thermostat;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        String mode = null;
        // Any other id, including -1 from clearCheck, leaves mode null and nothing happens.
        switch (checkedId) {
            case R.id.thermostat_mode_off:
                mode = "off";
                break;
            case R.id.thermostat_mode_cool:
                mode = "cool";
                break;
            case R.id.thermostat_mode_heat:
                mode = "heat";
                break;
        }

        ThermostatSetpoint setpoint = this.settings.system.findThermostatPref(thermostat.thermostatInfo.id);
        if (!TextUtils.isEmpty(mode)) {
            // No dialog when the pick equals the stored mode, e.g. checking Heat while modeDisplay
            // is "heat"; with no stored preference the dialog always opens.
            if ((setpoint == null) || (!mode.equals(setpoint.modeDisplay))) {
                String message;
                // Without a known current mode the message leaves out the "from" part.
                if ((setpoint == null) || (TextUtils.isEmpty(setpoint.modeDisplay))) {
                    message = String.format(Locale.US, "Are you sure you want to change the %s thermostat mode to %s?", this.thermostat.toString(), ThermostatSetpoint.normalizeMode(mode));
                }
                else {
                    message = String.format(Locale.US, "Are you sure you want to change the %s thermostat mode from %s to %s?", this.thermostat.toString(), ThermostatSetpoint.normalizeMode(setpoint.modeDisplay), ThermostatSetpoint.normalizeMode(mode));
                }
                new TitleMessageDialog(settings.getActivity())
                        .setMessage(message)
                        .setPositiveButton(R.string.button_ok, new ModePositiveClickListener(this, mode))
                        .setNegativeButton(R.string.button_cancel, new ModeNegativeClickListener(this, group))
                        .setOnCancelListener(new ModeCancelListener(this, group))
                        .setCancelable(true)
                        .show();
            }
        }
    }
}
