/*
 * Dialog button handler that saves the room through the owning fragment.
 */
package com.pelbelia.UI.setup;

import android.content.DialogInterface;

class PollListener implements DialogInterface.OnClickListener {
    final RoomInstallFragment owner;

    PollListener(RoomInstallFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.saveRoom();
    }
}
