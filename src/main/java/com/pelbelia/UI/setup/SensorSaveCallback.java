package com.pelbelia.UI.setup;

import org.json.JSONObject;

import com.a.a.x;

/**
 * Success handler for SensorSaveListener's pairing confirm.
 */
class SensorSaveCallback implements x {
    final SensorSaveListener owner;

    SensorSaveCallback(SensorSaveListener listener) {
        owner = listener;
    }

    @Override
    public void a(Object response) {
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject response) {
        // Progress is dismissed before the sensor step is shown.
        owner.owner.dismissProgress();
        owner.owner.showSensorStep();
    }
}
