package com.pelbelia.UI.setup;

import com.pelbelia.UI.core.HubSession;

/**
 * Ticks the vent scan bar, loading vent options on the first tick and picking the next step at
 * 100.
 */
class ProgressNextRunnable implements Runnable {
    final RoomInstallFragment owner;

    ProgressNextRunnable(RoomInstallFragment roomInstallFragment) {
        this.owner = roomInstallFragment;
    }

    @Override
    public void run() {
        if (this.owner.ventProgress != null) {
            int progress = this.owner.ventProgress.getProgress();
            if (progress == 0) {
                this.owner.loadVentOptions();
            }
            if (progress < 100) {
                this.owner.ventProgress.setProgress(progress + 1);
                this.owner.handler.postDelayed(this.owner.ventScanTask, this.owner.delay);
            } else if (HubSession.demoMode) {
                RoomInstallFragment.setVentStep(this.owner, this.owner.ventOptions.isEmpty() ? 7 : 5);
            } else if (this.owner.ventFound) {
                RoomInstallFragment.setVentStep(this.owner, 7);
            } else if (this.owner.ventScanning) {
                if (this.owner.ventOptions.isEmpty()) {
                    if (this.owner.ventPairing) {
                        RoomInstallFragment.setVentStep(this.owner, 7);
                    } else {
                        RoomInstallFragment.setVentStep(this.owner, -2);
                    }
                } else {
                    RoomInstallFragment.setVentStep(this.owner, 5);
                }
            } else if (this.owner.ventRetried) {
                RoomInstallFragment.setVentStep(this.owner, -5);
            } else if (this.owner.ventDetected) {
                this.owner.ventRetried = true;
                RoomInstallFragment.setVentStep(this.owner, -3);
            } else {
                this.owner.ventErrorCount++;
                RoomInstallFragment.setVentStep(this.owner, -2);
            }
        }
    }
}
