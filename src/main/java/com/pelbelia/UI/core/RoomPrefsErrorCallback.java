package com.pelbelia.UI.core;

import com.a.a.ac;
import com.a.a.w;
import com.pelbelia.UI.managers.PreferencesSyncManager;
import com.pelbelia.UI.model.ThermostatPrefs;

import java.util.List;

class RoomPrefsErrorCallback implements w {

    final Runnable callback;
    final RoomPrefsSync owner;

    RoomPrefsErrorCallback(RoomPrefsSync owner, Runnable callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void a(ac error) {
        synchronized (owner.listeners) {
            for (RoomPrefsListener listener : (List<RoomPrefsListener>) owner.listeners) {
                listener.onPrefsError("Error.");
            }
        }
        owner.errorCount++;

        if (owner.errorCount < 1) {
            PreferencesSyncManager.getInstance().handleError(error);
            owner.handler.postDelayed(new RoomPrefsRetryTask(this), 20000L);
        } else {
            owner.errorCount = 0;
            NetworkManager.getInstance().showError("There was an error setting temperature. Your changes were not"
                                                           + " saved.");
            ((ThermostatPrefs) PreferencesSyncManager.getInstance().getThermostat()).syncRoomPrefs();
            PreferencesSyncManager.getInstance().setSyncing(true);

        }
    }

}
