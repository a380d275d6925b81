package com.pelbelia.UI.setup;

import com.a.a.x;
import com.pelbelia.UI.managers.HomeStructureState;

import org.json.JSONObject;

///This callback applies the renamed room property to the owner once the update succeeds
class RoomRenameCallback implements x {

    final String value;
    final String key;
    final DeviceFragment owner;

    RoomRenameCallback(
            DeviceFragment owner,
            String key,
            String value) {
        super();
        this.owner = owner;
        this.key = key;
        this.value = value;
    }

    @Override
    public void a(Object o) {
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
                        this.owner.room.iconResourceId);
            }
            else {
                if ("floor".equals(this.key)) {
                    this.owner.room.floor = this.value;
                    this.owner.floorText.setText(this.value);
                }
            }
        }

        this.owner.dismissProgress();

        this.owner.onItemRemoved("Renamed Room");

        // Forces a reload of the home structure so other screens see the new value.
        HomeStructureState.getInstance().refresh(true);
    }
}
