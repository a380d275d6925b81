/*
 * Dialog button that resets the selected schedule entry to index 0 and sends the scenes fragment
 * back to its first page.
 */
package com.pelbelia.UI.setup;

import android.content.DialogInterface;

class ScheduleCancelListener implements DialogInterface.OnClickListener {

    final ScenesFragment fragment;

    ScheduleCancelListener(ScenesFragment scenesFragment) {
        fragment = scenesFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        fragment.selectedEntryIndex = 0;
        fragment.showPage(0);
    }
}
