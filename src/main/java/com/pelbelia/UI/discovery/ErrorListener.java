/*
 * Reports a failed discovery request by calling the task's onDeviceFound with null, whatever the
 * error.
 */
package com.pelbelia.UI.discovery;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class ErrorListener implements Response.ErrorListener {

    final DiscoveryTask task;

    ErrorListener(DiscoveryTask task) {
        this.task = task;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        task.onDeviceFound(null);
    }

}
