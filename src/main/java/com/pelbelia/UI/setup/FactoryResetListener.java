/*
 * Callbacks from the factory reset screen: the session was signed out, or the flow has ended.
 */
package com.pelbelia.UI.setup;

public interface FactoryResetListener {
    void onSignedOut();
    void onFlowComplete();
}
