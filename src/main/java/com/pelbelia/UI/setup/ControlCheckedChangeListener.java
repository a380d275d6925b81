/*
 * Handles a toggle whose checked state means Celsius. The vacant range is updated first, then the
 * flag is stored in the shared Settings singleton and the room range labels are redrawn; outside
 * demo mode the sync manager's finishFetch(true) runs last.
 */
package com.pelbelia.UI.setup;

import android.widget.CompoundButton;

import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.managers.PreferencesSyncManager;
import com.pelbelia.UI.model.Settings;

class ControlCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final SettingsFragment fragment;

    ControlCheckedChangeListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        this.fragment.updateVacantRange(false);
        Settings.getInstance().setCelsius(checked);
        this.fragment.roomRangeView.updateLabels();
        if (!HubSession.demoMode) {
            PreferencesSyncManager.getInstance().finishFetch(true);
        }
    }
}
