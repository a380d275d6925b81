/*
 * Handles the cool button on the thermostat-off panel by setting cool mode through the preferences
 * singleton and logging the event.
 */
package com.pelbelia.UI.setup;

import android.view.View;

import com.pelbelia.UI.ModeLabels;
import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.managers.PreferencesSyncManager;

class SystemCoolClickListener implements View.OnClickListener {

    final RoomGridFragment owner;

    SystemCoolClickListener(RoomGridFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        PreferencesSyncManager.getInstance().setMode("cool");
        owner.trackEvent(ModeLabels.getModeLabel("cool"));
        // Demo mode sends nothing to the Hub, so the fetch is finished here instead.
        if (HubSession.demoMode) {
            PreferencesSyncManager.getInstance().finishFetch(true);
        }
    }
}
