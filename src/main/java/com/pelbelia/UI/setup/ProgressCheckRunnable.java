/*
 * Drives the sensor reset progress bar one percent per tick until it reaches 100. The fragment's
 * handler reposts sensorResetTask after delayMillis each time. On the first tick from zero, a
 * reset request is sent, or in demo mode success is recorded at once. The callbacks set the shared
 * sensorResetRequested flag and delayMillis, which pick the final screen and the tick speed.
 */
package com.pelbelia.UI.setup;

import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.core.NetworkManager;
import com.pelbelia.UI.api.SensorResetRequest;

class ProgressCheckRunnable implements Runnable {
    final RoomInstallFragment owner;

    ProgressCheckRunnable(RoomInstallFragment roomInstallFragment) {
        this.owner = roomInstallFragment;
    }

    @Override
    public void run() {
        // A null bar means the views are gone, so the loop stops without reposting.
        if (this.owner.sensorProgress != null) {
            int progress = this.owner.sensorProgress.getProgress();
            // Runs only on the tick that starts from 0, so one reset request goes out per run; the
            // same tick still advances the bar below.
            if (progress == 0) {
                if (HubSession.demoMode) {
                    this.owner.sensorResetRequested = true;
                    this.owner.delayMillis = 10L;
                } else {
                    NetworkManager.getInstance().enqueue(new SensorResetRequest(HubSession.getInstance().getApiUrl(), new ConnectionSuccessCallback(this), new ConnectionErrorCallback(this)));
                }
            }
            // Example: from 0, one hundred ticks are needed. A success callback at tick 1 cuts the
            // other 99 to 10 ms each, about one second in all.
            if (progress < 100) {
                this.owner.sensorProgress.setProgress(progress + 1);
                this.owner.handler.postDelayed(this.owner.sensorResetTask, this.owner.delayMillis);
            } else if (this.owner.sensorResetRequested) {
                this.owner.showSensorScreen(2);
            } else {
                this.owner.showSensorScreen(-2);
            }
        }
    }
}
