/*
 * Raises a room's setting by one step on click. Only when increment reports a change does it set
 * the hex background's image level to the new slider index, sync room preferences at once and log
 * the adjustment through the adapter.
 */
package com.pelbelia.UI.setup;

import android.view.View;

import com.pelbelia.UI.core.RoomPrefsSync;
import com.pelbelia.UI.model.RoomSettings;

class RoomUpListener2 implements View.OnClickListener {
    final ZoneAdapter owner;
    final RoomSettings room;
    final RoomViewHolder3 holder;

    RoomUpListener2(ZoneAdapter owner, RoomSettings room, RoomViewHolder3 holder) {
        this.owner = owner;
        this.room = room;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (room.increment()) {
            holder.hexBackground.setImageLevel(room.getSliderIndex());
            RoomPrefsSync.getInstance().syncNow();
            owner.logRelativeAdjustment();
        }
    }
}
