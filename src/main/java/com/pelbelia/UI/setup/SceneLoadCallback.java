/*
 * Read listener that SceneFragment registers with the preferences sync manager. For each delivered
 * Thermostat2 it sorts the scenes by name and hands them to the scene adapter.
 */
package com.pelbelia.UI.setup;

import com.android.volley.Response;
import com.pelbelia.UI.model.Schedule;
import com.pelbelia.UI.model.Thermostat2;

import java.util.Collections;

class SceneLoadCallback implements Response.Listener {
    final SceneFragment host;

    SceneLoadCallback(SceneFragment host) {
        this.host = host;
    }

    public void onDataLoaded(Thermostat2 data) {
        // Skipped after onDestroyView() clears the adapter.
        if(this.host.sceneAdapter != null) {
            // The sort reorders data.scenes itself rather than a copy, so the delivered data keeps
            // the name order.
            Collections.sort(data.scenes, Schedule.NAME_ORDER);
            this.host.sceneAdapter.setItems(data.scenes);
        }

    }

    @Override
    public void onResponse(Object response) {
        this.onDataLoaded((Thermostat2)response);
    }
}
