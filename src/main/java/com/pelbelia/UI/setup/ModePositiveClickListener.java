/*
 * Applies a confirmed thermostat mode change: sends the chosen mode for the thermostat's zone to
 * the preferences sync manager, tracks an event with the mode's label, and in demo mode rebuilds
 * the rows.
 */
package com.pelbelia.UI.setup;

import android.content.DialogInterface;

import com.pelbelia.UI.ModeLabels;
import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.managers.PreferencesSyncManager;

class ModePositiveClickListener implements DialogInterface.OnClickListener
{
    final ThermostatModeListener modeListener;
    final String mode;

    ModePositiveClickListener(ThermostatModeListener modeListener, String mode)
    {
        this.modeListener = modeListener;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        PreferencesSyncManager.getInstance().setZoneMode(modeListener.thermostat.thermostatInfo.id, mode, null, null);
        modeListener.settings.trackEvent(ModeLabels.getThermostatModeLabel(mode));
        // The radio group already shows the new choice; the demo refresh rebinds every row from
        // preference data.
        if (HubSession.demoMode) {
            modeListener.settings.refreshThermostatRows();
        }
    }
}
