/*
 * Starts ScreenActivity from the settings fragment, using the intent that ScreenActivity.newIntent
 * builds for VERSION_UPDATE with the fragment's activity as context.
 */
package com.pelbelia.UI.setup;

import android.view.View;

import com.pelbelia.UI.activities.ScreenActivity;

/**
 * Opens the app update screen.
 */
class UpdateAppClickListener implements View.OnClickListener {
    final SettingsFragment settings;

    UpdateAppClickListener(SettingsFragment settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        settings.startActivity(ScreenActivity.newIntent(settings.getActivity(), ScreenActivity.VERSION_UPDATE));
    }
}
