/*
 * Handles the hub's reply to creating a scene. It copies the assigned id into the edited scene,
 * merges the reply into the shared preference data and ends the fetch. It then opens the stored
 * scene's schedule or returns to the lists, and clears the progress dialog.
 */
package com.pelbelia.UI.setup;

import android.widget.Toast;

import com.android.volley.Response;
import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.managers.PreferencesSyncManager;

import org.json.JSONObject;

class SceneSaveCallback implements Response.Listener<JSONObject> {
    final ScenesFragment owner;

    SceneSaveCallback(ScenesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(JSONObject result) {
        owner.trackEvent("Added Scene");
        owner.trackEvent("Saved Scene");
        // optLong gives 0 when the reply has no "id" field.
        owner.editedScene.id = result.optLong("id");
        PreferencesSyncManager.getInstance().applyResponse(result, true);
        PreferencesSyncManager.getInstance().finishFetch(false);
        if (owner.openedFromList) {
            // The scene is looked up again after the merge, so the schedule editor is given the
            // stored copy rather than editedScene.
            owner.onScheduleSelected(PreferencesSyncManager.getInstance().getData().findScene(owner.editedScene.id));
        } else
            owner.showPage(0);
        owner.getActivity().invalidateOptionsMenu();
        owner.dismissProgress();
        Toast.makeText(owner.getActivity(), R.string.scene_added, Toast.LENGTH_SHORT).show();
    }
}
