/*
 * Adds a Vent built from the chosen entry's serial number to the fragment's room, empties the vent
 * choices and drops the progress delay to 10 ms.
 */
package com.pelbelia.UI.setup;

import com.pelbelia.UI.model.Vent;

class BetaVentRunnable implements Runnable {
    final RoomInstallFragment owner;
    final DeviceEntry ventEntry;

    BetaVentRunnable(RoomInstallFragment fragment, DeviceEntry entry) {
        owner = fragment;
        ventEntry = entry;
    }

    @Override
    public void run() {
        owner.room.addVent(new Vent(ventEntry.serialNumber, owner.room.getId()));
        owner.ventOptions.clear();
        owner.delayMillis = 10;
    }
}
