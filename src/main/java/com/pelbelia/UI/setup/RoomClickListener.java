package com.pelbelia.UI.setup;

import android.view.View;

import com.pelbelia.UI.model.Schedule;

/**
 * Click handler that asks the fragment to confirm this scene.
 */
class RoomClickListener implements View.OnClickListener {
    final RoomClickAdapter adapter;
    final Schedule scene;
    RoomClickListener(RoomClickAdapter a, Schedule s) {
        adapter = a;
        scene = s;
    }

    @Override
    public void onClick(View v) {
        adapter.owner.showSceneConfirm(scene);
    }
}
