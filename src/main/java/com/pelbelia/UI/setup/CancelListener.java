package com.pelbelia.UI.setup;

import android.content.DialogInterface;

/**
 * Dialog button handler that shows the sensor reset instructions (screen -2).
 */
class CancelListener implements DialogInterface.OnClickListener {
    final RoomInstallFragment owner;

    CancelListener(RoomInstallFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.showSensorScreen(-2);
    }
}
