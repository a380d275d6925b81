/*
 * Handles the Hub's reply to the request sent by activateScene. It logs analytics, applies the
 * reply to the preferences singleton and ends that fetch. It then redraws the scene strip, closes
 * the progress dialog, shows a toast and scrolls to the new active scene.
 */
package com.pelbelia.UI.setup;

import android.widget.Toast;

import com.android.volley.Response;
import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.managers.PreferencesSyncManager;
import com.pelbelia.UI.model.Schedule;

import java.util.Locale;

import org.json.JSONObject;

class SceneActivateCallback implements Response.Listener {

    final RoomGridFragment owner;
    /**
     * Whether a running schedule was being interrupted, captured when the request was sent rather
     * than read again now.
     */
    final boolean overridden;
    final Schedule scene;

    SceneActivateCallback(RoomGridFragment owner, boolean overridden, Schedule scene) {
        this.owner = owner;
        this.overridden = overridden;
        this.scene = scene;
    }

    @Override
    public void onResponse(Object data) {
        onSceneActivated((JSONObject) data);
    }

    public void onSceneActivated(JSONObject response) {
        if (overridden) {
            owner.trackEvent("Overrode Scene");
        }
        owner.trackEvent("Activated Scene");
        PreferencesSyncManager.getInstance().applyResponse(response, true);
        // Ends the fetch begun by markFetching in activateScene.
        PreferencesSyncManager.getInstance().finishFetch(false);
        owner.sceneAdapter.notifyDataSetChanged();
        owner.dismissProgress();
        String msg = String.format(Locale.US, "%s started. %s", scene.toString(), overridden ? owner.getString(R.string.schedule_interrupted) : "").trim();
        Toast.makeText(owner.getActivity(), msg, Toast.LENGTH_SHORT).show();
        owner.rememberActiveScene();
    }
}
