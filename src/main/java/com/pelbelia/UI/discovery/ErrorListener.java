package com.pelbelia.UI.discovery;

import com.a.a.ac;
import com.a.a.w;
import com.pelbelia.UI.model.ConnectionSettings;

/**
 * A fallback request error ends discovery with a null device.
 */
class ErrorListener implements w {

    final DiscoveryTask task;

    ErrorListener(DiscoveryTask task) {
        this.task = task;
    }

    @Override
    public void a(ac error) {
        task.onDeviceFound((ConnectionSettings) null);
    }

}
