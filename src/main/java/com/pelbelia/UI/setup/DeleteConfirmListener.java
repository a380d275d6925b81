/*
 * Positive-button handler for the delete-room dialog; it reaches the RoomEditFragment through its
 * parent click listener and calls deleteRoom, whichever button index arrives.
 */
package com.pelbelia.UI.setup;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener
{
    final DeleteRoomClickListener parent;

    DeleteConfirmListener(DeleteRoomClickListener parent)
    {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog,int which)
    {
        parent.fragment.deleteRoom();
    }
}
