/*
 * Dialog button handler that asks the owning fragment to verify its sensors again.
 */
package com.pelbelia.UI.setup;

import android.content.DialogInterface;

class RefreshDialogListener implements DialogInterface.OnClickListener {
    final RoomInstallFragment owner;

    RefreshDialogListener(RoomInstallFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.verifySensors();
    }
}
