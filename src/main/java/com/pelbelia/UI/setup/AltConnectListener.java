package com.pelbelia.UI.setup;

import android.content.DialogInterface;

/**
 * Dialog button handler that moves the vent flow to screen -1 (reset instructions).
 */
class AltConnectListener implements DialogInterface.OnClickListener {
    final RoomInstallFragment owner;

    AltConnectListener(RoomInstallFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.showVentScreen(-1);
    }
}
