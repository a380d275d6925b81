package com.pelbelia.UI.setup;

import com.pelbelia.UI.managers.HomeStructureState;

/**
 * Advances the sensor progress bar one percent per tick through sensorCountdownTask. At 65 percent
 * it starts a home structure refresh with the fragment's device and vent listeners attached, and
 * at 100 it shows sensor screen 2.
 */
class ProgressFinishRunnable implements Runnable {
    final RoomInstallFragment owner;

    ProgressFinishRunnable(RoomInstallFragment roomInstallFragment) {
        this.owner = roomInstallFragment;
    }

    @Override
    public void run() {
        if (this.owner.sensorProgress != null) {
            int progress = this.owner.sensorProgress.getProgress();
            // Registration and refresh happen only when the bar is exactly 65. A bar that starts
            // above 65 never triggers the refresh.
            if (progress == 65) {
                HomeStructureState.getInstance().addReadListener(this.owner.deviceListener);
                HomeStructureState.getInstance().addErrorListener(this.owner.ventCallback);
                HomeStructureState.getInstance().refreshWithDefaults();
            }
            if (progress < 100) {
                this.owner.sensorProgress.setProgress(progress + 1);
                this.owner.handler.postDelayed(this.owner.sensorCountdownTask, this.owner.delayMillis);
                // Returning here keeps the final screen from showing until the bar reaches 100.
                return;
            }
            this.owner.showSensorScreen(2);
        }
    }
}
