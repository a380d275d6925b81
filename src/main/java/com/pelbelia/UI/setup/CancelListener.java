package com.pelbelia.UI.setup;

import android.content.DialogInterface;

/**
 * Dialog button handler that ends the flow with result code -2, the same code ActionListener uses.
 */
class CancelListener implements DialogInterface.OnClickListener {
    final RoomInstallFragment owner;

    CancelListener(RoomInstallFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RoomInstallFragment.finishWithCode(owner, -2);
    }
}
