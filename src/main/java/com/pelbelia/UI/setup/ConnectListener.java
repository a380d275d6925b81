package com.pelbelia.UI.setup;

import android.content.DialogInterface;

/**
 * Dialog button handler that moves the vent flow to screen 4 (search).
 */
class ConnectListener implements DialogInterface.OnClickListener {
    final RoomInstallFragment owner;

    ConnectListener(RoomInstallFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.showVentScreen(4);
    }
}
