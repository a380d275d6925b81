/*
 * Clears the send throttle and then pushes changes without a callback.
 */
package com.pelbelia.UI.core;

class ResetSyncRunnable implements Runnable {

    final ThermostatSync owner;

    ResetSyncRunnable(ThermostatSync outer) {
        this.owner = outer;
    }

    public void run() {
        owner.lastSendTime = 0;
        owner.syncNow();
    }
}
