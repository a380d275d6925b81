/*
 * On the dialog's confirm button, shows progress on the away schedule screen and asks the
 * preferences sync manager to enable scenes, handing itself to the success and error handlers that
 * follow up.
 */
package com.pelbelia.UI.setup;

import android.content.DialogInterface;

import com.pelbelia.UI.managers.PreferencesSyncManager;
import com.ecoventsystems.pelbelia.R;

class SystemRefreshClickListener implements DialogInterface.OnClickListener
{
    final AwayScheduleFragment fragment;

    SystemRefreshClickListener(AwayScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        fragment.showProgress(R.string.schedules_opt_in_progress);
        PreferencesSyncManager.getInstance().enableScenes(new ControlEnableCallback(this), new ControlEnableError(this));
    }
}
