package com.pelbelia.UI.model;

/**
 * THERMOSTAT_ONLY is never set by Thermostat2.parse, which maps statonly to RUN.
 */
public enum SystemState {
        RUN, SETUP, THERMOSTAT_ONLY
    }
