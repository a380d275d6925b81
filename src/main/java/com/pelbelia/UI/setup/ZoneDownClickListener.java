/*
 * Raises nothing: it lowers the zone thermostat's setpoint through its preferences, shows the new
 * value, triggers an immediate thermostat sync and logs the adjustment.
 */
package com.pelbelia.UI.setup;

import android.view.View;

import com.pelbelia.UI.core.ThermostatSync;
import com.pelbelia.UI.model.ThermostatSetpoint;

class ZoneDownClickListener implements View.OnClickListener {
    final ZoneFragment fragment;

    ZoneDownClickListener(ZoneFragment zoneFragment) {
        this.fragment = zoneFragment;
    }

    @Override
    public void onClick(View view) {
        ThermostatSetpoint pref;
        // With no preferences, or a zone without a thermostat, the tap does nothing.
        if (this.fragment.systemPrefs == null || this.fragment.zone.thermostatInfo == null) {
            pref = null;
        } else {
            pref = this.fragment.systemPrefs.findThermostatPref(this.fragment.zone.thermostatInfo.id);
        }
        if (pref != null) {
            pref.decreaseSetpoint();
            this.fragment.temperatureText.setText(pref.setpoint.toString());
            ThermostatSync.getInstance().syncNow();
            this.fragment.logAdjustment();
        }
    }
}
