/*
 * Clicking the label beside the home switch checks it. If the state changes, this fires the
 * switch's change listener just like a direct flip.
 */
package com.pelbelia.UI.setup;

import android.view.View;

class HomeSwitchEnabledListener implements View.OnClickListener {
    final ZonesFragment owner;

    HomeSwitchEnabledListener(ZonesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.homeSwitch.setChecked(true);
    }
}
