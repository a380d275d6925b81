/*
 * Clicking unchecks the fragment's temperature switch, which notifies that switch's change
 * listener only if it was checked.
 */
package com.pelbelia.UI.setup;

import android.view.View;

class ForgetHubClickListener implements View.OnClickListener {

    final SettingsFragment fragment;

    ForgetHubClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.temperatureSwitch.setChecked(false);
    }
}
