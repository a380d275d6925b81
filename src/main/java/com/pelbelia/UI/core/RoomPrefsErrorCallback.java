/*
 * Handles a failed room-prefs send. It reports "Error." to every listener and counts the failure
 * on RoomPrefsSync. callback is held so RoomPrefsRetryTask can hand the original Runnable back to
 * sync.
 */
package com.pelbelia.UI.core;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.pelbelia.UI.managers.PreferencesSyncManager;

import java.util.List;

class RoomPrefsErrorCallback implements Response.ErrorListener {

    final Runnable callback;
    final RoomPrefsSync owner;

    RoomPrefsErrorCallback(RoomPrefsSync owner, Runnable callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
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
            // Resetting the count means the next failure starts from zero. The user is told the
            // change was lost and the fetch is ended.
            owner.errorCount = 0;
            NetworkManager.getInstance().showError("There was an error setting temperature. Your changes were not"
                                                           + " saved.");
            PreferencesSyncManager.getInstance().getData().syncRoomPrefs();
            PreferencesSyncManager.getInstance().finishFetch(true);

        }
    }

}
