package com.pelbelia.UI.setup;

import android.view.View;

/**
 * Submits the room for creation, with submitRoom's zone and name checks.
 */
class SubmitClickListener2 implements View.OnClickListener {
    final RoomSetupFragment fragment;

    SubmitClickListener2(RoomSetupFragment roomSetupFragment) {
        this.fragment = roomSetupFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.submitRoom();
    }
}
