/*
 * Opens the room screen when a room tile is tapped. It passes the room id and its system id as
 * intent extras and animates the toolbar and background as shared elements.
 */
package com.pelbelia.UI.setup;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.util.Pair;
import android.view.View;

import com.pelbelia.UI.activities.RoomActivity;
import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.managers.HomeStructureState;
import com.pelbelia.UI.model.Room;

class RoomOpenListener2 implements View.OnClickListener {
    final ZoneAdapter adapter;
    final Room item;

    RoomOpenListener2(ZoneAdapter zoneAdapter, Room room) {
        this.adapter = zoneAdapter;
        this.item = room;
    }

    @Override
    public void onClick(View v) {
        // The room-entry analytics event is sent only when the structure state does not report
        // this room as recently fetched.
        if (!HomeStructureState.getInstance().isRecentlyFetched(this.item.getId())) {
            this.adapter.fragment.trackEvent("Entered Room", new Pair("Room Name", this.item.toString()));
        }
        Activity activity = this.adapter.fragment.getActivity();
        Intent intent = new Intent(activity, RoomActivity.class);
        intent.putExtra("id", this.item.getId());
        intent.putExtra("zone_id", this.item.systemId);
        // The transition names come from string resources, so they must match the names set on the
        // destination screen's views for the shared-element animation to pair them.
        ActivityCompat.startActivity(activity, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                new android.support.v4.util.Pair(activity.findViewById(R.id.toolbar), this.adapter.fragment.getString(R.string.transition_toolbar)),
                new android.support.v4.util.Pair(activity.findViewById(R.id.background), this.adapter.fragment.getString(R.string.transition_bg))).toBundle());
    }
}
