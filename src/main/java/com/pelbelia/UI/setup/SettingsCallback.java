/*
 * Receives system-status reads and stores them on the fragment. It redraws the room grid only when
 * an adapter is bound.
 */
package com.pelbelia.UI.setup;

import com.android.volley.Response;
import com.pelbelia.UI.model.SystemStatus;

class SettingsCallback implements Response.Listener {
    final RoomGridFragment owner;

    SettingsCallback(RoomGridFragment owner) {
        this.owner = owner;
    }

    public void onSettingsChanged(SystemStatus data) {
        owner.homeSettings = data;
        // Null before onCreateView and after onDestroyView, when there is nothing to redraw.
        if (owner.roomAdapter != null) {
            owner.roomAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResponse(Object data) {
        onSettingsChanged((SystemStatus) data);
    }
}
