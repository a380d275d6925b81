/*
 * Dialog button handler that records a skipped vent, then moves the fragment to its vent step.
 */
package com.pelbelia.UI.setup;

import android.content.DialogInterface;

class SkipVentListener implements DialogInterface.OnClickListener {
    final RoomInstallFragment owner;

    SkipVentListener(RoomInstallFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.trackEvent("Skipped a Vent", owner.currentTitle());
        owner.showVentStep();
    }
}
