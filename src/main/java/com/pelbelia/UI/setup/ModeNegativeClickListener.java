/*
 * Handles Cancel in the mode confirmation dialog by rebinding the radio group to the stored mode;
 * bindModeGroup detaches the listener while checking, so no second dialog opens.
 */
package com.pelbelia.UI.setup;

import android.content.DialogInterface;
import android.widget.RadioGroup;

class ModeNegativeClickListener implements DialogInterface.OnClickListener
{
    final ThermostatModeListener modeListener;
    final RadioGroup group;

    ModeNegativeClickListener(ThermostatModeListener modeListener, RadioGroup group)
    {
        this.modeListener = modeListener;
        this.group = group;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        modeListener.settings.bindModeGroup(this.modeListener.thermostat, this.group);
    }
}
