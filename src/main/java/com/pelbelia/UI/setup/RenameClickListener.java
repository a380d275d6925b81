/*
 * Opens a rename dialog for the room being edited. It holds a single-line text field with word
 * capitalisation, capped at 12 characters by a length filter. The dialog's OK passes the text to
 * RenameConfirmListener.
 */
package com.pelbelia.UI.setup;

import android.app.AlertDialog;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.ecoventsystems.pelbelia.R;

class RenameClickListener implements View.OnClickListener {
    final RoomEditFragment fragment;

    RenameClickListener(RoomEditFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        final EditText input = new EditText(view.getContext());
        // Prefilled with the current name via toString, so pressing OK without edits sends the
        // same name again.
        input.setText(fragment.room.toString());
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(12) });
        new AlertDialog.Builder(view.getContext())
                .setTitle(R.string.room_edit_name_title)
                .setPositiveButton(R.string.button_ok, new RenameConfirmListener(this,input))
                .setNegativeButton(R.string.button_cancel, null)
                .setView(input)
                .show();
    }
}
