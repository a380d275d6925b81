package com.pelbelia.UI.setup;

import android.content.DialogInterface;

/**
 * Dialog button handler that contacts support through the owning fragment.
 */
class ResumeListener implements DialogInterface.OnClickListener {
    final RoomInstallFragment owner;

    ResumeListener(RoomInstallFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.contactSupport();
    }
}
