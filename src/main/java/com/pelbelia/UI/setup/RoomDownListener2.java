/*
 * Lowers a room's setting by one step on click. Only when decrement reports a change does it set
 * the hex background's image level to the new slider index, sync room preferences at once and log
 * the adjustment through the adapter.
 */
package com.pelbelia.UI.setup;

import android.view.View;

import com.pelbelia.UI.core.RoomPrefsSync;
import com.pelbelia.UI.model.RoomSettings;

class RoomDownListener2 implements View.OnClickListener {
    final ZoneAdapter owner;
    final RoomSettings room;
    final RoomViewHolder3 holder;

    RoomDownListener2(ZoneAdapter owner, RoomSettings room, RoomViewHolder3 holder) {
        this.owner = owner;
        this.room = room;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (room.decrement()) {
            holder.hexBackground.setImageLevel(room.getSliderIndex());
            RoomPrefsSync.getInstance().syncNow();
            owner.logRelativeAdjustment();
        }
    }
}
