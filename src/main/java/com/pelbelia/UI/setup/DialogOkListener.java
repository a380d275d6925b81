/*
 * Positive button of the add-room hint dialog: it reaches the fragment through the listener, the
 * adapter and their owner fields, then opens room setup.
 */
package com.pelbelia.UI.setup;

import android.content.DialogInterface;

class DialogOkListener implements DialogInterface.OnClickListener {
    final AddRoomClickListener owner;
    DialogOkListener(AddRoomClickListener listener) { owner = listener; }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.owner.owner.openRoomSetup();
    }
}
