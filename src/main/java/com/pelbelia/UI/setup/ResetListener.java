package com.pelbelia.UI.setup;

import android.content.DialogInterface;

/**
 * Dialog button handler that contacts support through the owning fragment.
 */
class ResetListener implements DialogInterface.OnClickListener {
    final RoomInstallFragment owner;

    ResetListener(RoomInstallFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.contactSupport();
    }
}
