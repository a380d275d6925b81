/*
 * Stores a fan switch's state into the setpoint object it was given, which editScene keeps in the
 * scene: checked gives "on", unchecked gives "auto".
 */
package com.pelbelia.UI.setup;

import android.widget.CompoundButton;

import com.pelbelia.UI.model.ThermostatSetpoint;

class FanCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ScenesFragment owner;
    final ThermostatSetpoint fan;

    FanCheckListener(ScenesFragment owner, ThermostatSetpoint fan) {
        this.owner = owner;
        this.fan = fan;
    }

    @Override
    public void onCheckedChanged(CompoundButton sw, boolean checked) {
        fan.fanDisplay = checked ? "on" : "auto";
    }
}
