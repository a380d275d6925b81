/*
 * When the mode confirmation dialog is dismissed by back or an outside touch, rebinds the radio
 * group from the stored preference so the unconfirmed selection is undone.
 */
package com.pelbelia.UI.setup;

import android.content.DialogInterface;
import android.widget.RadioGroup;

class ModeCancelListener implements DialogInterface.OnCancelListener
{
    final ThermostatModeListener modeListener;
    final RadioGroup group;

    ModeCancelListener(ThermostatModeListener modeListener, RadioGroup group)
    {
        this.modeListener = modeListener;
        this.group = group;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        modeListener.settings.bindModeGroup(this.modeListener.thermostat, this.group);
    }
}
