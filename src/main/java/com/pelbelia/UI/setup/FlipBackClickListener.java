/*
 * Returns the flipper to its first child after dropping focus from the scene name field and
 * clearing the ignored flag on the room settings, the mirror of FlipForwardClickListener.
 */
package com.pelbelia.UI.setup;

import android.view.View;
import android.widget.ViewFlipper;

import com.pelbelia.UI.model.RoomSettings;

class FlipBackClickListener implements View.OnClickListener
{
    final ScenesFragment fragment;
    final RoomSettings state;
    final ViewFlipper flipper;

    FlipBackClickListener(ScenesFragment scenesFragment, RoomSettings roomSettings, ViewFlipper viewFlipper) {
        fragment = scenesFragment;
        state = roomSettings;
        flipper = viewFlipper;
    }

    @Override
    public void onClick(View v) {
        fragment.nameEdit.clearFocus();
        state.ignored = false;
        flipper.setDisplayedChild(0);
    }
}
