/*
 * Handles the Hub's reply to the HTTP fallback by reading IP and serial_number, pairing them with
 * the current SSID and checking them with the task's matchDevice and serialFilter. A match sends a
 * password-check request to that IP, whose success goes to SaveListener and whose failure goes to
 * the shared error callback. A mismatch reports null at once.
 */
package com.pelbelia.UI.discovery;

import com.android.volley.Response;
import com.pelbelia.UI.api.IsPasswordSetRequest;
import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.core.NetworkManager;
import com.pelbelia.UI.model.ConnectionSettings;

import org.json.JSONObject;

class InfoListener implements Response.Listener {

    final DiscoveryTask task;
    final Response.ErrorListener callback;

    InfoListener(DiscoveryTask task, Response.ErrorListener callback) {
        this.task = task;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        handleInfo((JSONObject) response);
    }

    public void handleInfo(JSONObject info) {
        // optString gives an empty string for a missing key, so a reply without IP or serial
        // reaches matchDevice with empty fields.
        String ip = info.optString("IP");
        String serial = info.optString("serial_number");

        ConnectionSettings settings =
            new ConnectionSettings(serial, ip, HubSession.getInstance().getCurrentSsid());
        settings = task.matchDevice(settings, task.serialFilter);

        if (settings != null) {
            SaveListener listener = new SaveListener(this, settings);
            IsPasswordSetRequest request =
                new IsPasswordSetRequest(HubSession.buildApiUrl(ip), listener, callback);
            NetworkManager.getInstance().enqueue(request);
        } else {
            task.onDeviceFound(null);
        }
    }

}
