/*
 * Host hook that runs when the user taps Done on room setup.
 */
package com.pelbelia.UI.setup;

public interface RoomSetupCallbacks {
    void onSetupDone();
}
