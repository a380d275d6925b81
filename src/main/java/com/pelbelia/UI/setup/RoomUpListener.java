package com.pelbelia.UI.setup;

import android.view.View;

import com.pelbelia.UI.model.RoomSettings;

/**
 * Raises this room's setpoint, shows it at once, then overrides the scene, syncs and logs the
 * change.
 */
class RoomUpListener implements View.OnClickListener {
    final RoomsAdapter adapter;
    final RoomSettings room;
    final RoomViewHolder holder;
    RoomUpListener(RoomsAdapter a, RoomSettings r, RoomViewHolder h) {
        adapter = a;
        room = r;
        holder = h;
    }

    @Override
    public void onClick(View v) {
        // Changes the shared RoomSettings object in place.
        room.increase();
        holder.temperatureView.setText(room.setpoint.toString());

        adapter.refreshAll();
    }
}
