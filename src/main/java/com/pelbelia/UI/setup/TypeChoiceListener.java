/*
 * Item handler for the room type list. The tapped index selects from the same type array,
 * updateRoom sends it as "type", and the dialog closes at once.
 */
package com.pelbelia.UI.setup;

import android.content.DialogInterface;

class TypeChoiceListener implements DialogInterface.OnClickListener {
    final TypeClickListener parent;
    final String[] types;

    TypeChoiceListener(TypeClickListener parent, String[] types)
    {
        this.parent = parent;
        this.types = types;
    }

    @Override
    public void onClick(DialogInterface dialogInterface,int which)
    {
        parent.fragment.updateRoom("type", types[which]);
        dialogInterface.dismiss();
    }
}
