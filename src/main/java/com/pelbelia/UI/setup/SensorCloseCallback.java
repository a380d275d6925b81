/*
 * Success listener for a sensor close request. It hides the progress dialog and moves the fragment
 * on to its sensor step, ignoring the reply body.
 */
package com.pelbelia.UI.setup;

import org.json.JSONObject;

import com.android.volley.Response;

class SensorCloseCallback implements Response.Listener {
    final RoomInstallFragment owner;

    SensorCloseCallback(RoomInstallFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject response) {
        owner.dismissProgress();
        owner.showSensorStep();
    }
}
