/*
 * Shows the flipper's second child after dropping focus from the scene name field and setting the
 * room settings' ignored flag, so through these two listeners the flag is true while child 1 is
 * shown.
 */
package com.pelbelia.UI.setup;

import android.view.View;
import android.widget.ViewFlipper;

import com.pelbelia.UI.model.RoomSettings;

class FlipForwardClickListener implements View.OnClickListener
{
    final ScenesFragment fragment;
    final RoomSettings state;
    final ViewFlipper flipper;

    FlipForwardClickListener(ScenesFragment scenesFragment, RoomSettings roomSettings, ViewFlipper viewFlipper) {
        fragment = scenesFragment;
        state = roomSettings;
        flipper = viewFlipper;
    }

    @Override
    public void onClick(View v) {
        fragment.nameEdit.clearFocus();
        state.ignored = true;
        flipper.setDisplayedChild(1);
    }
}
