/*
 * Runs after the 45-second delay that RoomFinishCallback posts on a 412 reply.
 */
package com.pelbelia.UI.setup;

import com.pelbelia.UI.managers.HomeStructureState;

class FinishRetryRunnable implements Runnable {
    final RoomFinishCallback owner;

    FinishRetryRunnable(RoomFinishCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
        // Only while the fragment still has its vent diagram does it re-register the session and
        // room listeners and ask HomeStructureState for a refresh.
        if (owner.owner.ventDiagram != null) {
            HomeStructureState.getInstance().addReadListener(owner.owner.sessionListener);
            HomeStructureState.getInstance().addErrorListener(owner.owner.roomCallback);
            HomeStructureState.getInstance().refreshWithDefaults();
        }
    }
}
