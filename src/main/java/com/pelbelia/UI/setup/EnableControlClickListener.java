/*
 * A single button toggles Climatix control, and the fragment's system model decides whether a
 * click enables or disables. Each click shows progress and sends a control-level request whose
 * success and error handlers later dismiss that progress; the error path is wrapped in a fallback
 * handler that retries on a 404. Every click builds fresh handler objects, and each of them refers
 * back to this listener to reach the fragment.
 */
package com.pelbelia.UI.setup;

import android.view.View;

import com.pelbelia.UI.managers.PreferencesSyncManager;
import com.pelbelia.UI.model.ControlLevel;

class EnableControlClickListener implements View.OnClickListener {

    final SettingsFragment fragment;

    EnableControlClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // A null system takes the disable branch, so an unknown state is treated as enabled.
        if ((this.fragment.system != null) && (this.fragment.system.pelbeliaControl == ControlLevel.NONE)) {
            this.fragment.showProgressWithMessage("Enabling Climatix control...");
            EnableControlSuccessHandler successHandler = new EnableControlSuccessHandler(this);
            EnableControlErrorHandler errorHandler = new EnableControlErrorHandler(this);
            PreferencesSyncManager syncManager = PreferencesSyncManager.getInstance();
            // Example: a vents-only system asks for VENTS_ONLY, and any other system asks for ALL.
            ControlLevel level = ControlLevel.VENTS_ONLY;
            if (!this.fragment.system.isVentsOnly()) {
                level = ControlLevel.ALL;
            }
            syncManager.setControlLevel(level, successHandler, new EnableControlFallbackHandler(this, successHandler, errorHandler));
        } else {
            this.fragment.showProgressWithMessage("Disabling Climatix control...");
            DisableControlSuccessHandler successHandler = new DisableControlSuccessHandler(this);
            DisableControlErrorHandler errorHandler = new DisableControlErrorHandler(this);
            // Disabling always asks for NONE, whatever the current level.
            PreferencesSyncManager.getInstance().setControlLevel(ControlLevel.NONE, successHandler, new DisableControlFallbackHandler(this, successHandler, errorHandler));
        }
    }
}
