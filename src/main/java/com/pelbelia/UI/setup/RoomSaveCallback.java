/*
 * Success listener for a room save. It hides the progress dialog, then finishes the activity with
 * its exit transition, ignoring the reply body.
 */
package com.pelbelia.UI.setup;

import android.support.v4.app.ActivityCompat;

import org.json.JSONObject;

import com.android.volley.Response;

class RoomSaveCallback implements Response.Listener {
    final RoomInstallFragment owner;

    RoomSaveCallback(RoomInstallFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject response) {
        owner.dismissProgress();
        ActivityCompat.finishAfterTransition(owner.getActivity());
    }
}
