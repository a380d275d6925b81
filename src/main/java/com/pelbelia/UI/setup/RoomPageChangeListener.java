package com.pelbelia.UI.setup;

import android.support.v4.view.ViewPager;
import android.util.Pair;

import com.pelbelia.UI.managers.HomeStructureState;
import com.pelbelia.UI.model.Room;

///This handles changes to selected page
class RoomPageChangeListener implements ViewPager.OnPageChangeListener {

    final RoomFragment room;

    RoomPageChangeListener(RoomFragment room) {
        super();
        this.room = room;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        //noop
    }

    @Override
    public void onPageScrolled(int pos, float ratio, int pixels) {
        //noop
    }

    @Override
    public void onPageSelected(int pos) {
        // Keeps the shown room, index and title in step with the visible page.
        this.room.room = (Room) this.room.rooms.get(pos);

        //check status of cache
        if (HomeStructureState.getInstance()
                .isRecentlyFetched(this.room.room.getId()) == false) {
            this.room.onItemSelected(
                    "Entered Room",
                    new Pair(
                            "Room Name",
                            this.room.room.toString()));
        }

        this.room.index = pos;
        this.room.updateTitle();
    }
}
