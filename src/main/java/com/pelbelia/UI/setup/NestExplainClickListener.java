/*
 * Opens the Nest explanation overlay on ThermostatSetupFragment when tapped; setNestOverlayShown
 * ignores repeated taps.
 */
package com.pelbelia.UI.setup;

import android.view.View;

class NestExplainClickListener implements View.OnClickListener {

    final ThermostatSetupFragment fragment;

    NestExplainClickListener(ThermostatSetupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.setNestOverlayShown(true);
    }
}
