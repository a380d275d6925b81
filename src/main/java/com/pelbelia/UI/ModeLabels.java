/*
 * Maps fan and mode strings to action label text by exact, case-sensitive comparison. Any
 * unmatched value, including null or "Heat", falls to the last branch.
 */
package com.pelbelia.UI;

public class ModeLabels {
    /**
     * Only "on" gives the On label. Anything else reads as Auto.
     */
    public static String getFanLabel(String fanMode) {
        String label;
        if("on".equals(fanMode)) {
            label = "Set Thermostat Fan to On";
        } else {
            label = "Set Thermostat Fan to Auto";
        }

        return label;
    }

    /**
     * Only heat and cool are recognised here, so "auto" yields the Off label, unlike
     * getThermostatModeLabel.
     */
    public static String getModeLabel(String mode) {
        String label;
        if("heat".equals(mode)) {
            label = "Set Mode to Heat";
        } else if("cool".equals(mode)) {
            label = "Set Mode to Cool";
        } else {
            label = "Set Mode to Off";
        }

        return label;
    }

    public static String getThermostatModeLabel(String mode) {
        String label;
        if("heat".equals(mode)) {
            label = "Set Thermostat Mode to Heat";
        } else if("cool".equals(mode)) {
            label = "Set Thermostat Mode to Cool";
        } else if("auto".equals(mode)) {
            label = "Set Thermostat Mode to Auto";
        } else {
            label = "Set Thermostat Mode to Off";
        }

        return label;
    }
}
