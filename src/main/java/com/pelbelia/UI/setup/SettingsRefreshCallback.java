/*
 * Rechecks whether the update row should show once version info has been fetched; the response
 * body is not read, only the session's latest version that showUpdateIfNeeded compares against.
 */
package com.pelbelia.UI.setup;

import com.android.volley.Response;

import org.json.JSONObject;

class SettingsRefreshCallback implements Response.Listener {
    final SettingsFragment settings;

    SettingsRefreshCallback(SettingsFragment settings) {
        this.settings = settings;
    }

    @Override
    public void onResponse(Object response) {
        onSettingsRefreshed((JSONObject) response);
    }

    public void onSettingsRefreshed(JSONObject response) {
        this.settings.showUpdateIfNeeded();
    }
}
