/*
 * Runs the vent scan progress bar from 0 to 100 through ventScanTask. On the first tick it loads
 * the vent options. At 100 it picks the next vent screen from the fragment's shared flags, checked
 * in a fixed order: demo mode first, then ventFound, ventScanning, ventAwaiting and ventDetected,
 * with a counted error as the fallback.
 */
package com.pelbelia.UI.setup;

import com.pelbelia.UI.core.HubSession;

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
                this.owner.handler.postDelayed(this.owner.ventScanTask, this.owner.delayMillis);
            } else if (HubSession.demoMode) {
                // Demo mode ignores every flag: an empty option list gives screen 7, otherwise
                // screen 5.
                this.owner.showVentScreen(this.owner.ventOptions.isEmpty() ? 7 : 5);
            } else if (this.owner.ventFound) {
                this.owner.showVentScreen(7);
            } else if (this.owner.ventScanning) {
                // While scanning, any options found lead to screen 5. With none found, pairing
                // still reaches 7; otherwise the scan fails with -2.
                if (this.owner.ventOptions.isEmpty()) {
                    if (this.owner.ventPairing) {
                        this.owner.showVentScreen(7);
                    } else {
                        this.owner.showVentScreen(-2);
                    }
                } else {
                    this.owner.showVentScreen(5);
                }
            } else if (this.owner.ventAwaiting) {
                this.owner.showVentScreen(-5);
            } else if (this.owner.ventDetected) {
                // ventAwaiting is set before showing -3. When the scan next completes with nothing
                // found, it takes the -5 branch above instead of returning here.
                this.owner.ventAwaiting = true;
                this.owner.showVentScreen(-3);
            } else {
                // Only this fallback increments the error count. Example: two scans with no flags
                // set leave ventErrorCount at 2.
                this.owner.ventErrorCount++;
                this.owner.showVentScreen(-2);
            }
        }
    }
}
