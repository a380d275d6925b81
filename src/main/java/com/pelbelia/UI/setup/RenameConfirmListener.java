/*
 * OK handler for the rename dialog. It sends the edit box's text to updateRoom under "name"; an
 * empty box changes nothing because updateRoom skips empty values.
 */
package com.pelbelia.UI.setup;

import android.content.DialogInterface;
import android.widget.EditText;

class RenameConfirmListener implements DialogInterface.OnClickListener {
    final RenameClickListener listener;
    final EditText input;

    RenameConfirmListener(RenameClickListener listener, EditText input)
    {
        this.listener = listener;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialogInterface,int which)
    {
        listener.fragment.updateRoom("name", input.getText().toString());
    }
}
