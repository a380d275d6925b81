/*
 * Passes the index tapped in the mode dialog to the scenes fragment and closes the dialog, so a
 * single tap both chooses and dismisses.
 */
package com.pelbelia.UI.setup;

import android.content.DialogInterface;

class ModeSelectListener implements DialogInterface.OnClickListener {

    final ModeChooserClickListener owner;

    ModeSelectListener(ModeChooserClickListener modeChooserClickListener) {
        owner = modeChooserClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.fragment.setModeFromIndex(which);
        dialog.dismiss();
    }
}
