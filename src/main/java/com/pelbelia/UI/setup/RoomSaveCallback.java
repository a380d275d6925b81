package com.pelbelia.UI.setup;

import org.json.JSONObject;

import com.a.a.x;

/**
 * Success handler for a room save request; casts the response to JSONObject.
 */
class RoomSaveCallback implements x {
    final RoomInstallFragment owner;

    RoomSaveCallback(RoomInstallFragment fragment) {
        owner = fragment;
    }

    @Override
    public void a(Object response) {
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject response) {
        // Dismiss progress before leaving the activity so no dialog outlives its window.
        owner.dismissProgress();
        android.support.v4.app.a_2.b(owner.getActivity());
    }
}
