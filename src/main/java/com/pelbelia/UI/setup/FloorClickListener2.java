/*
 * Moves the room setup flipper to page 1 with the forward slide animation set in onCreateView.
 */
package com.pelbelia.UI.setup;

import android.view.View;

class FloorClickListener2 implements View.OnClickListener {
    final RoomSetupFragment fragment;

    FloorClickListener2(RoomSetupFragment roomSetupFragment) {
        this.fragment = roomSetupFragment;
    }

    @Override
    public void onClick(View view) {
        RoomSetupFragment.goToPage(this.fragment, 1);
    }
}
