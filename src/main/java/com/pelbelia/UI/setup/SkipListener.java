package com.pelbelia.UI.setup;

import android.content.DialogInterface;

/**
 * Dialog button handler that skips the current sensor through the owning fragment's skipSensor.
 */
class SkipListener implements DialogInterface.OnClickListener {
    final RoomInstallFragment owner;

    SkipListener(RoomInstallFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RoomInstallFragment.skipSensor(owner);
    }
}
