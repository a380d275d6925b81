/*
 * Acts on the failure dialog without a reset entry. Index 0 skips to the next sensor step, and any
 * other index saves the room; both record the skip.
 */
package com.pelbelia.UI.setup;

import android.content.DialogInterface;

class SensorSkipDialogListener implements DialogInterface.OnClickListener {
    final SensorFailureClickListener owner;

    SensorSkipDialogListener(SensorFailureClickListener sensorFailureClickListener) {
        this.owner = sensorFailureClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (which == 0) {
            this.owner.owner.trackEvent("Skipped a Sensor", this.owner.owner.currentTitle());
            this.owner.owner.showSensorStep();
        } else {
            this.owner.owner.trackEvent("Skipped a Sensor", this.owner.owner.currentTitle());
            this.owner.owner.saveRoom();
        }
        dialogInterface.dismiss();
    }
}
