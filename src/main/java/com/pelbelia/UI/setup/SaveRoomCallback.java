/*
 * Success listener for the pairing confirmation sent by SaveRoomListener. It reaches the fragment
 * through that listener, hides progress and finishes the activity.
 */
package com.pelbelia.UI.setup;

import android.support.v4.app.ActivityCompat;

import org.json.JSONObject;

import com.android.volley.Response;

class SaveRoomCallback implements Response.Listener {
    final SaveRoomListener owner;

    SaveRoomCallback(SaveRoomListener listener) {
        owner = listener;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject response) {
        owner.owner.dismissProgress();
        ActivityCompat.finishAfterTransition(owner.owner.getActivity());
    }
}
