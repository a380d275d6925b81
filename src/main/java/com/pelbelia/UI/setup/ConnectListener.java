package com.pelbelia.UI.setup;

import android.content.DialogInterface;

/**
 * Dialog button handler that moves the flow to step 4.
 */
class ConnectListener implements DialogInterface.OnClickListener {
    final RoomInstallFragment owner;

    ConnectListener(RoomInstallFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RoomInstallFragment.goToStep(owner, 4);
    }
}
