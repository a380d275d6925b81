/*
 * Validates the typed room name and moves on to the zone page.
 */
package com.pelbelia.UI.setup;

import android.view.View;

class NameClickListener implements View.OnClickListener {
    final RoomSetupFragment fragment;

    NameClickListener(RoomSetupFragment roomSetupFragment) {
        this.fragment = roomSetupFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.submitName();
    }
}
