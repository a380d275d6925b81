package com.pelbelia.UI.setup;

public interface TimeUpdateListener {

    /**
     * roomId is the id of the room just created.
     */
    void onRoomCreated(long roomId);
}
