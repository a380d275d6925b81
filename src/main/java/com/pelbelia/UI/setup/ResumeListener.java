package com.pelbelia.UI.setup;

import android.content.DialogInterface;

/**
 * Dialog button handler that resumes sensor setup through the owning fragment's resumeSensor.
 */
class ResumeListener implements DialogInterface.OnClickListener {
    final RoomInstallFragment owner;

    ResumeListener(RoomInstallFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RoomInstallFragment.resumeSensor(owner);
    }
}
