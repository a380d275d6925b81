package com.pelbelia.UI.setup;

import android.content.DialogInterface;

/**
 * Confirms leaving the back dialog; abandons setup by finishing the activity.
 */
final class CancelSetupListener implements DialogInterface.OnClickListener {
    final ThermostatNestSetupFragment host;

    CancelSetupListener(ThermostatNestSetupFragment thermostatNestSetupFragment) {
        host = thermostatNestSetupFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is not checked, so this listener belongs on the confirming button only.
        host.setState(4);
    }
}
