package com.pelbelia.UI.setup;

/**
 * Callbacks from the thermostat screen to its host.
 */
public interface ThermostatCallbacks {
    void setBusy(boolean busy);
    void setCoolVisible(boolean visible);

    /**
     * Asks the host to sign out.
     */
    void signOut();
}
