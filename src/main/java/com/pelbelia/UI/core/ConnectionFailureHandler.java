/*
 * Receives the result of the rediscovery that recordFailedAttempt starts for one SSID. A found
 * hub's settings are saved together with the session's current token, and that SSID's failure
 * count is cleared. A null result adds one more failure instead.
 */
package com.pelbelia.UI.core;

import com.pelbelia.UI.discovery.DiscoveryTask;
import com.pelbelia.UI.model.ConnectionSettings;

class ConnectionFailureHandler extends DiscoveryTask {

    final HubSession owner;
    final String ssid;

    ConnectionFailureHandler(HubSession owner, String currentSsid) {
        this.owner = owner;
        ssid = currentSsid;
    }

    @Override
    public void onDeviceFound(ConnectionSettings settings) {
        if (settings != null) {
            owner.saveConnectionAndToken(settings, owner.token);
            owner.failureCounts.remove(ssid);
        } else {

            int failureCount = owner.failureCounts.containsKey(ssid) ? (int) owner.failureCounts.get(ssid) : 0;
            owner.failureCounts.put(ssid, failureCount + 1);
        }
    }
}
