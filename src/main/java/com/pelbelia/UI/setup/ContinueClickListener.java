/*
 * Click listener for the setup fragment's main action button: each tap calls advance, which moves
 * the wizard one step, or from the error state back to discovery.
 */
package com.pelbelia.UI.setup;

import android.view.View;

final class ContinueClickListener implements View.OnClickListener {
    final ThermostatNestSetupFragment host;

    ContinueClickListener(ThermostatNestSetupFragment thermostatNestSetupFragment) {
        host = thermostatNestSetupFragment;
    }

    @Override
    public void onClick(View view) {
        host.advance();
    }
}
