/*
 * Runs the vent connect progress bar from 0 to 100 through ventConnectTask. At 100 it shows vent
 * screen 7 in demo mode or when pairing is under way, and -2 otherwise.
 */
package com.pelbelia.UI.setup;

import com.pelbelia.UI.core.HubSession;

class ProgressSkipRunnable implements Runnable {
    final RoomInstallFragment owner;

    ProgressSkipRunnable(RoomInstallFragment roomInstallFragment) {
        this.owner = roomInstallFragment;
    }

    @Override
    public void run() {
        if (this.owner.ventProgress != null) {
            int progress = this.owner.ventProgress.getProgress();
            if (progress < 100) {
                this.owner.ventProgress.setProgress(progress + 1);
                this.owner.handler.postDelayed(this.owner.ventConnectTask, this.owner.delayMillis);
            } else if (!HubSession.demoMode && !this.owner.ventPairing) {
                this.owner.showVentScreen(-2);
            } else {
                this.owner.showVentScreen(7);
            }
        }
    }
}
