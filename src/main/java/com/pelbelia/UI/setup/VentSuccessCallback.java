/*
 * Listener that finishes the activity with its exit transition once a Home arrives. The home's
 * content is ignored, but a non-Home response fails the cast.
 */
package com.pelbelia.UI.setup;

import android.support.v4.app.ActivityCompat;

import com.pelbelia.UI.model.Home;
import com.android.volley.Response;

class VentSuccessCallback implements Response.Listener {
    final RoomInstallFragment owner;

    VentSuccessCallback(RoomInstallFragment fragment) {
        owner = fragment;
    }

    public void handleSuccess(Home home) {
        ActivityCompat.finishAfterTransition(owner.getActivity());
    }

    @Override
    public void onResponse(Object response) {
        handleSuccess((Home) response);
    }
}
