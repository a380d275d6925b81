package com.pelbelia.UI.setup;

import android.content.DialogInterface;

/**
 * Dialog button handler that contacts support through the owning fragment.
 */
class SkipListener implements DialogInterface.OnClickListener {
    final RoomInstallFragment owner;

    SkipListener(RoomInstallFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.contactSupport();
    }
}
