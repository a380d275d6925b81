/*
 * Click handler that reports state false to the room listener only when checkCanEdit permits;
 * otherwise checkCanEdit has already told the user why.
 */
package com.pelbelia.UI.setup;

import android.view.View;

class AddSensorClickListener implements View.OnClickListener {
    final RoomEditFragment fragment;

    AddSensorClickListener(RoomEditFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        if (fragment.checkCanEdit())
        {
            fragment.roomListener.onStateChanged(false);
        }
    }
}
