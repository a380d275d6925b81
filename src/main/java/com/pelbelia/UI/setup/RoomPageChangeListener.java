/*
 * Keeps RoomFragment's room, index and window title matched to the page the ViewPager selects, and
 * tracks an "Entered Room" event named after the room. Scroll callbacks are ignored.
 */
package com.pelbelia.UI.setup;

import android.support.v4.view.ViewPager;
import android.util.Pair;

import com.pelbelia.UI.managers.HomeStructureState;
import com.pelbelia.UI.model.Room;

///This handles changes to selected page
class RoomPageChangeListener implements ViewPager.OnPageChangeListener {

    final RoomFragment fragment;

    RoomPageChangeListener(RoomFragment fragment) {
        super();
        this.fragment = fragment;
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
        // pos indexes the same rooms list the current adapter was built from.
        this.fragment.room = (Room) this.fragment.rooms.get(pos);

        //check status of cache
        if (HomeStructureState.getInstance()
                .isRecentlyFetched(this.fragment.room.getId()) == false) {
            // Skipped when HomeStructureState reports the room as recently fetched.
            this.fragment.trackEvent(
                    "Entered Room",
                    new Pair(
                            "Room Name",
                            this.fragment.room.toString()));
        }

        this.fragment.index = pos;
        this.fragment.updateTitle();
    }
}
