/*
 * Finishes a successful room creation. It tracks the event, records the picked floor for next
 * time, and parses the room under the chosen zone's id. It then adds the room to the home data,
 * ends the fetch, closes the progress dialog and reports the new id to the fragment's listener.
 */
package com.pelbelia.UI.setup;

import org.json.JSONObject;

import com.android.volley.Response;
import com.pelbelia.UI.managers.HomeStructureState;
import com.pelbelia.UI.model.Room;

class RoomCreatedCallback implements Response.Listener {
    final RoomSetupFragment fragment;

    RoomCreatedCallback(RoomSetupFragment roomSetupFragment) {
        this.fragment = roomSetupFragment;
    }

    @Override
    public void onResponse(Object response) {
        onResponse((JSONObject) response);
    }

    public void onResponse(JSONObject response) {
        this.fragment.trackEvent("Added Room");
        this.fragment.flushAnalytics();
        // Saving the picker index makes the next setup's floor picker start on the same floor.
        Room.lastFloorIndex = this.fragment.floorPicker.getValue();
        // The room must be parsed before it is added and before its id is sent to the listener
        // below.
        this.fragment.room = Room.parse(response, this.fragment.zone.id);
        HomeStructureState.getInstance().getData().addRoom(this.fragment.room);
        HomeStructureState.getInstance().finishFetch(true);
        this.fragment.dismissProgress();
        this.fragment.listener.onRoomCreated(this.fragment.room.getId());
    }
}
