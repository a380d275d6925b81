/*
 * Opens the editor for one room from the setup grid, passing the room id and a false
 * isWhiteToolbar flag as extras. The activity's toolbar is the shared element, animated under the
 * transition_toolbar name. Both the activity and the string come from the adapter's owning
 * fragment.
 */
package com.pelbelia.UI.setup;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

import com.pelbelia.UI.activities.RoomEditActivity;
import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.model.Room;

class RoomEditClickListener implements View.OnClickListener {
    final RoomGridAdapter adapter;
    final Room room;
    RoomEditClickListener(RoomGridAdapter a, Room r) {
        adapter = a;
        room = r;
    }

    @Override
    public void onClick(View v) {
        Activity activity = adapter.owner.getActivity();
        Intent intent = new Intent(activity, RoomEditActivity.class);
        intent.putExtra("isWhiteToolbar", false);
        intent.putExtra("id", room.getId());

        String transitionName = adapter.owner.getString(R.string.transition_toolbar);
        ActivityCompat.startActivity(activity, intent,
                ActivityOptionsCompat.makeSceneTransitionAnimation(
                        activity,
                        activity.findViewById(R.id.toolbar),
                        transitionName).toBundle());
    }
}
