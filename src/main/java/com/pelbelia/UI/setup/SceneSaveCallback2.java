/*
 * Handles a successful scene save: logs two analytics events, applies the server's JSON through
 * the sync manager and closes the fetch, then returns to the first page, hides progress and shows
 * a confirmation toast.
 */
package com.pelbelia.UI.setup;

import android.widget.Toast;

import com.android.volley.Response;
import com.pelbelia.UI.managers.PreferencesSyncManager;
import com.ecoventsystems.pelbelia.R;

import org.json.JSONObject;

class SceneSaveCallback2 implements Response.Listener {

    final ScenesFragment fragment;

    SceneSaveCallback2(ScenesFragment scenesFragment) {
        fragment = scenesFragment;
    }

    @Override
    public void onResponse(Object result) {
        // The response must be a JSONObject or the cast throws.
        handleSceneSaved((JSONObject) result);
    }

    public void handleSceneSaved(JSONObject result)
    {
        fragment.trackEvent("Updated Scene");
        fragment.trackEvent("Saved Scene");
        PreferencesSyncManager.getInstance().applyResponse(result, true);
        PreferencesSyncManager.getInstance().finishFetch(false);
        fragment.showPage(0);
        fragment.dismissProgress();
        Toast.makeText(fragment.getActivity(), R.string.scene_modified, Toast.LENGTH_SHORT).show();
    }
}
