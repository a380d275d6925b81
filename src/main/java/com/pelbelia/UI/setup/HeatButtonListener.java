/*
 * Switches the thermostat to heat mode through the preferences sync singleton and logs that mode's
 * label.
 */
package com.pelbelia.UI.setup;

import android.view.View;

import com.pelbelia.UI.ModeLabels;
import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.managers.PreferencesSyncManager;

class HeatButtonListener implements View.OnClickListener {
    final RoomGridFragment owner;
    HeatButtonListener(RoomGridFragment o) { owner = o; }

    @Override
    public void onClick(View v) {
        PreferencesSyncManager.getInstance().setMode("heat");
        owner.trackEvent(ModeLabels.getModeLabel("heat"));
        // Demo mode ends the fetch at once with finishFetch(true), the same call the reorder
        // success path uses.
        if(HubSession.demoMode){
            PreferencesSyncManager.getInstance().finishFetch(true);
        }
    }
}
