/*
 * Success listener for SensorSaveListener's pairing confirmation. It reaches the fragment through
 * the listener, hides progress and shows the sensor step.
 */
package com.pelbelia.UI.setup;

import org.json.JSONObject;

import com.android.volley.Response;

class SensorSaveCallback implements Response.Listener {
    final SensorSaveListener owner;

    SensorSaveCallback(SensorSaveListener listener) {
        owner = listener;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject response) {
        owner.owner.dismissProgress();
        owner.owner.showSensorStep();
    }
}
