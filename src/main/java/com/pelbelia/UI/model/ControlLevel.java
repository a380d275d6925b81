package com.pelbelia.UI.model;

/**
 * Parsed from the pelbelia_control field; null when that value is unknown.
 */
public enum ControlLevel {
    ALL, VENTS_ONLY, NONE
}
