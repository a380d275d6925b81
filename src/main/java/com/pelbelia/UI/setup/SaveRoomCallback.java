package com.pelbelia.UI.setup;

import org.json.JSONObject;

import com.a.a.x;

/**
 * Success handler for the pairing confirm sent by SaveRoomListener.
 */
class SaveRoomCallback implements x {
    final SaveRoomListener owner;

    SaveRoomCallback(SaveRoomListener listener) {
        owner = listener;
    }

    @Override
    public void a(Object response) {
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject response) {
        // Progress is dismissed before the activity is left.
        owner.owner.dismissProgress();
        android.support.v4.app.a_2.b(owner.owner.getActivity());
    }
}
