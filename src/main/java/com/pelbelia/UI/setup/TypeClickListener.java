/*
 * Shows a single-choice list of room types with the room's current type checked, and hands a tap
 * to TypeChoiceListener.
 */
package com.pelbelia.UI.setup;

import android.app.AlertDialog;
import android.view.View;

import com.ecoventsystems.pelbelia.R;

class TypeClickListener implements View.OnClickListener {
    final RoomEditFragment fragment;

    TypeClickListener(RoomEditFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        // Stays -1, which leaves no item checked, when the room's type matches no entry in the
        // resource.
        int choice = -1;
        String[] types = fragment.getResources().getStringArray(R.array.room_type);
        for (int ii = 0; ii < types.length; ii ++)
        {
            if (types[ii].equals(fragment.room.getType()))
            {
                choice = ii;
                break;
            }
        }

        // The list reads the same resource as types, so a tapped index maps to the matching
        // string.
        new AlertDialog.Builder(view.getContext())
                .setTitle(R.string.room_edit_type_title)
                .setSingleChoiceItems(R.array.room_type, choice, new TypeChoiceListener(this,types))
                .setNegativeButton(R.string.button_cancel, null)
                .show();
    }
}
