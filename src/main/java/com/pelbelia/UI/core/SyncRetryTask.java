/*
 * Sends a deferred batch. It zeroes lastSyncTime so the throttle is off, then runs syncNow.
 */
package com.pelbelia.UI.core;

class SyncRetryTask implements Runnable {

    final RoomPrefsSync owner;

    SyncRetryTask(RoomPrefsSync owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.lastSyncTime = 0l;
        owner.syncNow();
    }
}
