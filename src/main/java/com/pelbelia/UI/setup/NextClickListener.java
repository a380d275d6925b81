/*
 * Moves the room install flow on to the vent step.
 */
package com.pelbelia.UI.setup;

import android.view.View;

class NextClickListener implements View.OnClickListener {
    final RoomInstallFragment owner;

    NextClickListener(RoomInstallFragment roomInstallFragment) {
        this.owner = roomInstallFragment;
    }

    @Override
    public void onClick(View view) {
        this.owner.showVentStep();
    }
}
