/*
 * Acts on the vent skip dialog. Index 0 goes on to sensor verification, index 1 records the skip
 * and saves the room, and any other index only closes the dialog.
 */
package com.pelbelia.UI.setup;

import android.content.DialogInterface;

class SkipVentDialogListener implements DialogInterface.OnClickListener {
    final VentChoiceClickListener owner;

    SkipVentDialogListener(VentChoiceClickListener ventChoiceClickListener) {
        this.owner = ventChoiceClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (which) {
            case 0:
                this.owner.owner.verifySensors();
                break;
            case 1:
                this.owner.owner.trackEvent("Skipped Vent Setup", this.owner.owner.currentTitle());
                this.owner.owner.saveRoom();
                break;
        }
        dialogInterface.dismiss();
    }
}
