/*
 * Raises a room's scene setpoint by one degree on each tap and shows the result in that room's
 * temperature label in the grid.
 */
package com.pelbelia.UI.setup;

import android.view.View;
import android.widget.TextView;

import com.pelbelia.UI.model.RoomSettings;

class RoomTempUpListener implements View.OnClickListener {
    final ScenesFragment owner;
    final RoomSettings room;
    final TextView temperatureText;

    RoomTempUpListener(ScenesFragment owner, RoomSettings room, TextView temperatureText) {
        this.owner = owner;
        this.room = room;
        this.temperatureText = temperatureText;
    }

    @Override
    public void onClick(View v) {
        owner.nameEdit.clearFocus();
        room.setpoint.addDegrees(1.0);
        // The label is read back from the setpoint, so it shows whatever value addDegrees left.
        temperatureText.setText(room.setpoint.toString());
    }
}
