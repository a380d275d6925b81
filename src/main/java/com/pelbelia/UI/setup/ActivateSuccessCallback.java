/*
 * Success handler for the activate-scene request. It logs events and applies the returned JSON to
 * the synced preferences. It then ends the fetch begun by markFetching, redraws the scene list and
 * hides the progress. Finally it toasts the started scene and tells the host's activation
 * listener.
 */
package com.pelbelia.UI.setup;

import android.widget.Toast;

import com.android.volley.Response;
import com.pelbelia.UI.managers.PreferencesSyncManager;
import com.pelbelia.UI.model.Schedule;
import com.ecoventsystems.pelbelia.R;

import java.util.Locale;

import org.json.JSONObject;

class ActivateSuccessCallback implements Response.Listener {
    final SceneFragment host;
    /**
     * This holds the shouldApplySchedule value read when the request was sent; true adds an extra
     * event and the interrupted-schedule note to the toast.
     */
    final boolean overrideFlag;
    final Schedule scene;

    ActivateSuccessCallback(SceneFragment host, boolean overrideFlag, Schedule scene) {
        this.host = host;
        this.overrideFlag = overrideFlag;
        this.scene = scene;
    }

    @Override
    public void onResponse(Object response) {
        this.onSuccess((JSONObject)response);
    }

    public void onSuccess(JSONObject response) {
        if(this.overrideFlag) {
            this.host.trackEvent("Overrode Scene");
        }

        this.host.trackEvent("Activated Scene");
        PreferencesSyncManager.getInstance().applyResponse(response, true);
        PreferencesSyncManager.getInstance().finishFetch(false);
        this.host.sceneAdapter.notifyDataSetChanged();
        this.host.dismissProgress();
        // With overrideFlag false the format yields "Night started. " and trim drops the trailing
        // space.
        Toast.makeText(this.host.getActivity(), String.format(Locale.US, "%s started. %s", this.scene.toString(), this.overrideFlag?this.host.getString(R.string.schedule_interrupted):"").trim(), Toast.LENGTH_SHORT).show();
        this.host.listener.onSceneActivated();
    }
}
