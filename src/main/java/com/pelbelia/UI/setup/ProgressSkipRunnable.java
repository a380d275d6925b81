package com.pelbelia.UI.setup;

import com.pelbelia.UI.core.HubSession;

/**
 * Ticks the vent bar to 100 with no scan, then goes to 7 in demo or while pairing, otherwise -2.
 */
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
                this.owner.handler.postDelayed(this.owner.progressSkipTask, this.owner.delay);
            } else if (!HubSession.demoMode && !this.owner.ventPairing) {
                RoomInstallFragment.setVentStep(this.owner, -2);
            } else {
                RoomInstallFragment.setVentStep(this.owner, 7);
            }
        }
    }
}
