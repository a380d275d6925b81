package com.pelbelia.UI.setup;

import android.view.View;

/**
 * Click handler whose action depends on the sensor step.
 */
class ActionListener implements View.OnClickListener {
    final RoomInstallFragment owner;

    ActionListener(RoomInstallFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        // At step -3, the failure screen set by ProgressRunnable2, the reset instructions (-2)
        // are shown; otherwise help is shown.
        if (owner.sensorStep == -3) {
            owner.showSensorScreen(-2);
        } else {
            owner.showHelpDialog();
        }
    }
}
