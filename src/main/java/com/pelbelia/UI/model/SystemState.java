package com.pelbelia.UI.model;

/**
 * Parsed from the system_state field (run, setup, statonly); null when that value is unknown.
 */
public enum SystemState {
    RUN, SETUP, THERMOSTAT_ONLY
}
