/*
 * Range bar listener that updateLabels installs on a TemperatureRangeController. On each pin move
 * it stores both targets on the controller through Temperature.toCelsius, rewrites both labels,
 * stamps the change time and forwards the event to the controller's optional listener.
 */
package com.pelbelia.UI.views;

import com.appyvet.rangebar.RangeBar;
import com.pelbelia.UI.model.Settings;
import com.pelbelia.UI.model.Temperature;

class RangeChangeListener implements RangeBar.OnRangeBarChangeListener {
    final TemperatureRangeController owner;

    RangeChangeListener(final TemperatureRangeController owner) {
        this.owner = owner;
    }

    @Override
    public void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String heatLabel, String coolLabel) {
        // Pin labels are parsed as numbers, so a label that is not numeric throws
        // NumberFormatException before any field changes.
        owner.heatTarget = Temperature.toCelsius(Double.parseDouble(heatLabel), Settings.getInstance().isCelsius());
        owner.coolTarget = Temperature.toCelsius(Double.parseDouble(coolLabel), Settings.getInstance().isCelsius());
        owner.heatLabel.setText(String.format("Heat to %s", heatLabel));
        owner.coolLabel.setText(String.format("Cool to %s", coolLabel));

        // The stamp is read by isRecentlyChanged and isChangeSettled on the controller.
        owner.lastChangeTime = System.currentTimeMillis();

        if (owner.changeListener != null) {
            // Forward values to the optional listener
            owner.changeListener.onRangeChangeListener(rangeBar, leftPinIndex, rightPinIndex, heatLabel, coolLabel);
        }
    }
}
