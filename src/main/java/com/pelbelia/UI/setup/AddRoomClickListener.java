/*
 * Handles a tap on the grid's add-room cell, reaching the fragment through the adapter's owner
 * field. Both paths open room setup. When no rooms exist yet, a hint dialog with highlighted bold
 * text appears first, and setup opens only from its positive button.
 */
package com.pelbelia.UI.setup;

import android.view.View;

import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.format.SpanUtils;
import com.pelbelia.UI.views.TitleMessageDialog;

class AddRoomClickListener implements View.OnClickListener {
    final RoomGridAdapter owner;
    AddRoomClickListener(RoomGridAdapter adapter) { owner = adapter; }

    @Override
    public void onClick(View v) {
        if (owner.owner.home.getRooms().size() == 0) {
            // The dialog is cancelable, so dismissing it without the button leaves room setup
            // closed.
            new TitleMessageDialog(owner.owner.getActivity())
                    .setMessage(SpanUtils.bold(owner.owner.getString(R.string.setup_room_first),
                            owner.owner.getString(R.string.setup_room_first_highlight)))
                    .setPositiveButton(R.string.button_got_it, new DialogOkListener(this)).setCancelable(true).show();
        } else {
            owner.owner.openRoomSetup();
        }
    }
}
