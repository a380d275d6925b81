/*
 * Dialog button handler that saves the room through the owning fragment.
 */
package com.pelbelia.UI.setup;

import android.content.DialogInterface;

class RefreshListener2 implements DialogInterface.OnClickListener {
    final RoomInstallFragment owner;

    RefreshListener2(RoomInstallFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.saveRoom();
    }
}
