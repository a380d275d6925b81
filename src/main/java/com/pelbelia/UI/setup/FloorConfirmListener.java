/*
 * OK handler for the floor dialog. It reads the picker's current index, takes that entry from the
 * same array the picker displays, and sends it to updateRoom as "floor".
 */
package com.pelbelia.UI.setup;

import android.content.DialogInterface;
import android.widget.NumberPicker;

class FloorConfirmListener implements DialogInterface.OnClickListener
{
    final FloorClickListener parent;
    final String[] choices;
    final NumberPicker picker;

    FloorConfirmListener(FloorClickListener parent, String[] choices, NumberPicker picker)
    {
        this.parent = parent;
        this.choices = choices;
        this.picker = picker;
    }

    @Override
    public void onClick(DialogInterface dialog,int which)
    {
        parent.fragment.updateRoom("floor", choices[picker.getValue()]);
    }
}
