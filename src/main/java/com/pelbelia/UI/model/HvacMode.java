package com.pelbelia.UI.model;

/**
 * State of the HVAC as shown in the UI.
 */

public enum HvacMode {
    /**
     * Also the fallback whenever status data is missing.
     */
    OFF,
    HEAT,
    COOL
}
