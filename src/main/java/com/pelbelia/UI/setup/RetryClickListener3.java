/*
 * Sends the sensor flow back to screen -2 when the retry button is clicked.
 */
package com.pelbelia.UI.setup;

import android.view.View;

class RetryClickListener3 implements View.OnClickListener {
    final RoomInstallFragment owner;

    RetryClickListener3(RoomInstallFragment roomInstallFragment) {
        this.owner = roomInstallFragment;
    }

    @Override
    public void onClick(View view) {
        this.owner.showSensorScreen(-2);
    }
}
