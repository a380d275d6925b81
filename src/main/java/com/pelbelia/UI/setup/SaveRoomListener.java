/*
 * Dialog button handler that confirms sensor pairing before leaving setup.
 */
package com.pelbelia.UI.setup;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.core.NetworkManager;
import com.pelbelia.UI.api.ConfirmSensorPairingRequest;

class SaveRoomListener implements DialogInterface.OnClickListener {
    final RoomInstallFragment owner;

    SaveRoomListener(RoomInstallFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Demo mode sends no request and finishes at once. Otherwise a progress dialog shows while
        // ConfirmSensorPairingRequest goes out, and SaveRoomCallback or SaveRoomErrorCallback
        // closes it.
        if (HubSession.demoMode) {
            ActivityCompat.finishAfterTransition(owner.getActivity());
        } else {
            owner.showProgressWithMessage("Saving room...");
            NetworkManager.getInstance().enqueue(new ConfirmSensorPairingRequest(HubSession.getInstance().getApiUrl(), new SaveRoomCallback(this), new SaveRoomErrorCallback(this)));
        }
    }
}
