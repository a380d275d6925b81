/*
 * Acts on the vent failure dialog. Index 0 returns to vent screen -1, and any other index saves
 * the room.
 */
package com.pelbelia.UI.setup;

import android.content.DialogInterface;

class VentFailureDialogListener implements DialogInterface.OnClickListener {
    final VentResetClickListener owner;

    VentFailureDialogListener(VentResetClickListener ventResetClickListener) {
        this.owner = ventResetClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (which == 0) {
            this.owner.owner.showVentScreen(-1);
        } else {
            this.owner.owner.saveRoom();
        }
        dialogInterface.dismiss();
    }
}
