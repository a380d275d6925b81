/*
 * Turns a flip of the home switch into an away request. Checked means home, so the away value sent
 * is the inverse of the switch, and the same value goes to the success callback for its event
 * name.
 */
package com.pelbelia.UI.setup;

import android.widget.CompoundButton;

import com.pelbelia.UI.managers.PreferencesSyncManager;

class AwaySwitchListener implements CompoundButton.OnCheckedChangeListener {
    final ZonesFragment owner;

    AwaySwitchListener(ZonesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // AwayUpdateCallback sets the switch with this listener off.
        PreferencesSyncManager.getInstance().setAway(!isChecked,
                new AwaySwitchCallback(this, !isChecked),
                new AwaySwitchErrorCallback(this));
    }
}
