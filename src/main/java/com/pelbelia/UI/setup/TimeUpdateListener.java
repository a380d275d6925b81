package com.pelbelia.UI.setup;

public interface TimeUpdateListener {

    /**
     * timeUntilUnlock is the remaining time before unlocking.
     */
    void onTimeUpdate(long timeUntilUnlock);
}
