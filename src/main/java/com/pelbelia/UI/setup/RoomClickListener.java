package com.pelbelia.UI.setup;

import android.view.View;

import com.pelbelia.UI.model.Schedule;

/**
 * Click handler that asks the fragment to confirm the scene for this room.
 */
class RoomClickListener implements View.OnClickListener {
    final RoomClickAdapter adapter;
    final Schedule room;
    RoomClickListener(RoomClickAdapter a, Schedule r) {
        adapter = a;
        room = r;
    }

    @Override
    public void onClick(View v) {
        adapter.owner.showSceneConfirm(room);
    }
}
