/*
 * Opens a floor picker for the room being edited. A NumberPicker runs over the floor choices
 * resource and starts at the room's current floor. The dialog's OK hands the picked index to
 * FloorConfirmListener.
 */
package com.pelbelia.UI.setup;

import android.app.AlertDialog;
import android.view.View;
import android.widget.NumberPicker;

import com.ecoventsystems.pelbelia.R;

class FloorClickListener implements View.OnClickListener {
    final RoomEditFragment fragment;

    FloorClickListener(RoomEditFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        NumberPicker picker = new NumberPicker(view.getContext());
        String[] floors = fragment.getResources().getStringArray(R.array.room_floor_choices);
        // Default when the room's floor matches no entry is the second-to-last choice; for
        // example, with 5 entries the picker starts at index 3.
        int choice = floors.length - 2;
        for (int ii = 0; ii < floors.length; ii ++)
        {
            if (floors[ii].equals(fragment.room.floor))
            {
                choice = ii;
                break;
            }
        }

        // The range covers every index, so each picker position maps to exactly one displayed
        // floor string.
        picker.setMinValue(0);
        picker.setMaxValue(floors.length -1);
        picker.setValue(choice);
        picker.setDisplayedValues(floors);

        new AlertDialog.Builder(view.getContext())
                .setTitle(R.string.room_edit_floor_title)
                .setPositiveButton(R.string.button_ok,new FloorConfirmListener(this,floors,picker))
                .setNegativeButton(R.string.button_cancel, null)
                .setView(picker)
                .show();
    }
}
