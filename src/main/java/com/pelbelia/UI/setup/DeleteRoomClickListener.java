/*
 * Click handler that asks for confirmation before a room is deleted. No dialog appears unless
 * checkCanEdit allows editing. OK starts the delete through DeleteConfirmListener, while cancel or
 * dismissal leaves the room untouched.
 */
package com.pelbelia.UI.setup;

import android.view.View;

import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.views.TitleMessageDialog;

class DeleteRoomClickListener implements View.OnClickListener {
    final RoomEditFragment fragment;

    DeleteRoomClickListener(RoomEditFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.checkCanEdit()) {

            TitleMessageDialog dialog = new TitleMessageDialog(view.getContext());
            dialog.setTitle(R.string.room_delete_title)
                    .setMessage(R.string.room_delete_message)
                    .setPositiveButton(R.string.button_ok, new DeleteConfirmListener(this))
                    .setNegativeButton(R.string.button_cancel, null)
                    .setCancelable(true)
                    .show();
        }
    }
}
