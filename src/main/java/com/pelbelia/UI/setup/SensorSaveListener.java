/*
 * Dialog button handler that confirms sensor pairing and then moves to the sensor step.
 */
package com.pelbelia.UI.setup;

import android.content.DialogInterface;

import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.core.NetworkManager;
import com.pelbelia.UI.api.ConfirmSensorPairingRequest;

class SensorSaveListener implements DialogInterface.OnClickListener {
    final RoomInstallFragment owner;

    SensorSaveListener(RoomInstallFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Demo mode skips the request. Otherwise progress shows while ConfirmSensorPairingRequest
        // is sent, ending in SensorSaveCallback or SensorSaveErrorCallback.
        if (HubSession.demoMode) {
            owner.showSensorStep();
        } else {
            owner.showProgressWithMessage("Saving room...");
            NetworkManager.getInstance().enqueue(new ConfirmSensorPairingRequest(HubSession.getInstance().getApiUrl(), new SensorSaveCallback(this), new SensorSaveErrorCallback(this)));
        }
    }
}
