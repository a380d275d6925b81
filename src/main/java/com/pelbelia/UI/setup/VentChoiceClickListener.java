/*
 * Shows the vent names as a single-choice list in a dialog with no item preselected (-1). A pick
 * goes to SkipVentDialogListener, which is given this listener.
 */
package com.pelbelia.UI.setup;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;

import com.ecoventsystems.pelbelia.R;

class VentChoiceClickListener implements View.OnClickListener {
    final RoomInstallFragment owner;
    final String[] ventNames;

    VentChoiceClickListener(RoomInstallFragment fragment, String[] names) {
        owner = fragment;
        ventNames = names;
    }

    @Override
    public void onClick(View view) {
        ArrayAdapter adapter = new ArrayAdapter<>(owner.getActivity(), R.layout.row_text, ventNames);
        new AlertDialog.Builder(owner.getActivity()).setSingleChoiceItems(adapter, -1, new SkipVentDialogListener(this)).show();
    }
}
