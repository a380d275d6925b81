package com.pelbelia.UI.setup;

import com.pelbelia.UI.model.Home;
import com.a.a.x;

/**
 * Success handler that leaves the activity once the home data is returned.
 */
class VentSuccessCallback implements x {
    final RoomInstallFragment owner;

    VentSuccessCallback(RoomInstallFragment fragment) {
        owner = fragment;
    }

    public void handleSuccess(Home home) {
        android.support.v4.app.a_2.b(owner.getActivity());
    }

    @Override
    public void a(Object response) {
        handleSuccess((Home) response);
    }
}
