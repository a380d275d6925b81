/*
 * Retries a failed send by calling sync on the same RoomPrefsSync, passing the original callback.
 */
package com.pelbelia.UI.core;

class RoomPrefsRetryTask implements Runnable {

    final RoomPrefsErrorCallback owner;

    RoomPrefsRetryTask(RoomPrefsErrorCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.sync(owner.callback);
    }
}
