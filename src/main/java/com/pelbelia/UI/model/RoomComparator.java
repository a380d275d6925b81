/*
 * Orders rooms by the UI position in each room's RoomSettings from a Thermostat2 source. It falls
 * back to ascending room id when the source is null, when either room has no settings, or when the
 * two positions are equal.
 */
package com.pelbelia.UI.model;

import java.util.Comparator;

final class RoomComparator
 implements Comparator {
    final Thermostat2 source;
    RoomComparator(Thermostat2 source) {
        this.source = source;
    }

    public int compareRooms(Room left, Room right) {
        // Compare a given order if it exists.
        if (source != null) {
            RoomSettings leftSettings = source.findRoomPref(left.getId());
            RoomSettings rightSettings = source.findRoomPref(right.getId());
            if ((leftSettings != null) && (rightSettings != null)) {
                if (leftSettings.getUiPosition() < rightSettings.getUiPosition()) {
                    return -1;
                } else if (leftSettings.getUiPosition() > rightSettings.getUiPosition()) {
                    return 1;
                }
            }
        }
        // Default order (by id).
        return (left.getId() < right.getId()) ? -1 : ((left.getId() == right.getId()) ? 0 : 1);
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareRooms((Room) object1, (Room) object2);
    }
}
