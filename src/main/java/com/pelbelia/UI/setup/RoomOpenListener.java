/*
 * Opens a room's detail screen from the thermostat room grid, passing the room id. The toolbar and
 * the background view are both shared elements, each under its own transition name string taken
 * from the adapter's fragment.
 */
package com.pelbelia.UI.setup;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.util.Pair;
import android.view.View;

import com.pelbelia.UI.activities.RoomActivity;
import com.pelbelia.UI.managers.HomeStructureState;
import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.model.Room;

class RoomOpenListener implements View.OnClickListener {
    final RoomsAdapter adapter;
    final Room room;
    RoomOpenListener(RoomsAdapter a, Room r) {
        adapter = a;
        room = r;
    }

    @Override
    public void onClick(View v) {
        HomeStructureState structState = HomeStructureState.getInstance();
        // The Entered Room event, carrying the room's name, is logged only when HomeStructureState
        // does not report this room id as recently fetched.
        if (!structState.isRecentlyFetched(room.getId())) {
            adapter.owner.trackEvent("Entered Room", new Pair<String, Object>("Room Name", room.toString()));
        }

        Activity activity = adapter.owner.getActivity();

        Intent intent = new Intent(activity, RoomActivity.class);
        intent.putExtra("id", room.getId());

        ActivityCompat.startActivity(activity, intent,
                ActivityOptionsCompat.makeSceneTransitionAnimation(
                        activity,
                        new android.support.v4.util.Pair(activity.findViewById(R.id.toolbar), adapter.owner.getString(R.string.transition_toolbar)),
                        new android.support.v4.util.Pair(activity.findViewById(R.id.background), adapter.owner.getString(R.string.transition_bg))).toBundle());
    }
}
