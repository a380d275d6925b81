package com.pelbelia.UI.setup;

import com.android.volley.Response;
import com.pelbelia.UI.managers.HomeStructureState;

import org.json.JSONObject;

///This callback applies the renamed room property to the owner once the update succeeds
class RoomRenameCallback implements Response.Listener {

    final String value;
    final String key;
    final RoomEditFragment owner;

    RoomRenameCallback(
            RoomEditFragment owner,
            String key,
            String value) {
        super();
        this.owner = owner;
        this.key = key;
        this.value = value;
    }

    @Override
    public void onResponse(Object o) {
        this.applyRename((JSONObject) o);
    }

    public void applyRename(JSONObject data) {
        // Only "name", "type" and "floor" change the room and its text; any other key still
        // dismisses progress and refreshes.
        if ("name".equals(this.key)) {
            this.owner.room.setName(this.value);
            this.owner.nameText.setText(this.value);
        }
        else {
            if ("type".equals(this.key)) {
                this.owner.room.setType(this.value);
                this.owner.typeText.setText(this.value);
                // Set after setType so the icon reflects the new type.
                this.owner.typeIcon.setImageResource(
                        this.owner.room.iconResId);
            }
            else {
                if ("floor".equals(this.key)) {
                    this.owner.room.floor = this.value;
                    this.owner.floorText.setText(this.value);
                }
            }
        }

        this.owner.dismissProgress();

        this.owner.trackEvent("Renamed Room");

        // Ends the fetch that updateRoom began and tells the listeners, so other screens see the
        // new value.
        HomeStructureState.getInstance().finishFetch(true);
    }
}
