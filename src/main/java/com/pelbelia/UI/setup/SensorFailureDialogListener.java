/*
 * Acts on the failure dialog whose options include a reset entry. Index 1 returns to screen -2,
 * index 2 skips the sensor and saves the room, and any other index skips to the next sensor step.
 */
package com.pelbelia.UI.setup;

import android.content.DialogInterface;

class SensorFailureDialogListener implements DialogInterface.OnClickListener {
    final SensorFailureClickListener owner;

    SensorFailureDialogListener(SensorFailureClickListener sensorFailureClickListener) {
        this.owner = sensorFailureClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (which) {
            case 1:
                this.owner.owner.showSensorScreen(-2);
                break;
            case 2:
                this.owner.owner.trackEvent("Skipped a Sensor", this.owner.owner.currentTitle());
                this.owner.owner.saveRoom();
                break;
            default:
                this.owner.owner.trackEvent("Skipped a Sensor", this.owner.owner.currentTitle());
                this.owner.owner.showSensorStep();
                break;
        }
        // The dialog is dismissed whichever option was picked.
        dialogInterface.dismiss();
    }
}
