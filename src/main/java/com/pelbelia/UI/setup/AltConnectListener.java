package com.pelbelia.UI.setup;

import android.content.DialogInterface;

/**
 * Dialog button handler that moves the flow to step -1.
 */
class AltConnectListener implements DialogInterface.OnClickListener {
    final RoomInstallFragment owner;

    AltConnectListener(RoomInstallFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RoomInstallFragment.goToStep(owner, -1);
    }
}
