package com.pelbelia.UI.setup;

import android.content.DialogInterface;

import com.pelbelia.UI.managers.PreferencesSyncManager;

/**
 * Asks the preference manager to enable control again, from the away schedule screen.
 */
class SystemRefreshClickListener implements DialogInterface.OnClickListener
{
    final AwayScheduleFragment fragment;

    SystemRefreshClickListener(AwayScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        PreferencesSyncManager.getInstance().setControlEnabled(new ControlEnableCallback(this), new ControlEnableError(this));
    }
}
