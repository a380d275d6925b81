/*
 * Clicking the label beside the home switch unchecks it. If the state changes, this fires the
 * switch's change listener just like a direct flip.
 */
package com.pelbelia.UI.setup;

import android.view.View;

class HomeSwitchDisabledListener implements View.OnClickListener {
    final ZonesFragment owner;

    HomeSwitchDisabledListener(ZonesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.homeSwitch.setChecked(false);
    }
}
