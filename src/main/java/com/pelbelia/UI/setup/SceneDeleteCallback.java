/*
 * Handles a successful scene-delete response: the scene is removed from the synced local data, the
 * server's JSON is applied and the fetch closed, then the UI returns to the first page with a
 * confirmation toast.
 */
package com.pelbelia.UI.setup;

import android.widget.Toast;

import com.android.volley.Response;
import com.pelbelia.UI.managers.PreferencesSyncManager;
import com.ecoventsystems.pelbelia.R;

import org.json.JSONObject;

class SceneDeleteCallback implements Response.Listener {

    final ScenesFragment fragment;

    SceneDeleteCallback(ScenesFragment scenesFragment) {
        fragment = scenesFragment;
    }

    @Override
    public void onResponse(Object result) {
        // The cast assumes the request delivers a JSONObject; any other type throws
        // ClassCastException.
        handleSceneDeleted((JSONObject) result);
    }

    public void handleSceneDeleted(JSONObject result)
    {
        fragment.trackEvent("Deleted Scene");
        PreferencesSyncManager.getInstance().getData().removeScene(fragment.editedScene.id);
        PreferencesSyncManager.getInstance().applyResponse(result, true);
        PreferencesSyncManager.getInstance().finishFetch(false);
        fragment.showPage(0);
        fragment.dismissProgress();
        Toast.makeText(fragment.getActivity(), R.string.scene_deleted, Toast.LENGTH_SHORT).show();
    }
}
