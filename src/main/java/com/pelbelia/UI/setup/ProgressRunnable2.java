/*
 * Advances the sensor progress bar one step per post. At 100 it picks the next sensor screen from
 * the flags the sensor callbacks set.
 */
package com.pelbelia.UI.setup;

import java.net.HttpURLConnection;

import com.pelbelia.UI.core.HubSession;

class ProgressRunnable2 implements Runnable {
    final RoomInstallFragment owner;

    ProgressRunnable2(RoomInstallFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        if (owner.sensorProgress != null) {
            int progress = owner.sensorProgress.getProgress();
            if (progress < 100) {
                owner.sensorProgress.setProgress(progress + 1);
                // The task is reposted after delayMillis; callbacks set that to 10 so the bar
                // finishes fast once a result is in.
                owner.handler.postDelayed(owner.sensorPollTask, owner.delayMillis);
            } else if (HubSession.demoMode || owner.sensorConnecting) {
                owner.showSensorScreen(3);
            } else if (owner.sensorAwaiting) {
                owner.showSensorScreen(-6);
            } else if (owner.sensorPolling) {
                owner.sensorAwaiting = true;
                owner.showSensorScreen(-4);
            } else {
                // 406 and 409 replies are not counted in sensorErrorCount; every other code,
                // including 0, is.
                if (owner.errorCode != HttpURLConnection.HTTP_NOT_ACCEPTABLE && owner.errorCode != HttpURLConnection.HTTP_CONFLICT) {
                    owner.sensorErrorCount++;
                }
                owner.showSensorScreen(-3);
            }
        }
    }
}
