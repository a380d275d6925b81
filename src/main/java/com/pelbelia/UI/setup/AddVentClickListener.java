/*
 * Click handler that reports state true to the RoomEditFragment's room listener, but only when
 * checkCanEdit allows editing and the room already has a sensor.
 */
package com.pelbelia.UI.setup;

import android.view.View;
import android.widget.Toast;

import com.ecoventsystems.pelbelia.R;

class AddVentClickListener implements View.OnClickListener {

    final RoomEditFragment fragment;

    AddVentClickListener(RoomEditFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        if (fragment.checkCanEdit())
        {
            if (fragment.room.hasSensors())
            {
                fragment.roomListener.onStateChanged(true);
            }
            else
            {
                // A room without sensors gets only a short toast, and no state change is reported.
                Toast.makeText(fragment.getActivity(), R.string.error_no_sensors, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
