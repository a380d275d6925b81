/*
 * Callbacks for the chosen setup path; -1 means no replaced zone.
 */
package com.pelbelia.UI.setup;

public interface ThermostatAddListener {
    void onNestAdded(long existingZoneId);
    void onSensiAdded(long existingZoneId);
    void onZenAdded(long existingZoneId);
    void onDone();
}
