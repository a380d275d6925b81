/*
 * Success handler for thermostat preference sends. It copies each returned setpoint into the
 * matching local setpoint, clears the pending snapshot, runs the caller's callback and ends the
 * fetch.
 */
package com.pelbelia.UI.core;

import com.android.volley.Response;
import com.pelbelia.UI.managers.PreferencesSyncManager;
import com.pelbelia.UI.model.Thermostat2;
import com.pelbelia.UI.model.ThermostatSetpoint;

import org.json.JSONArray;
import org.json.JSONObject;

class PrefsResponseListener implements Response.Listener {

    final ThermostatSync sync;
    final Runnable callback;

    PrefsResponseListener(ThermostatSync outer, Runnable callback) {
        this.sync = outer;
        this.callback = callback;
    }

    public void onResponse(Object obj) {
        handlePrefs((JSONObject) obj);
    }

    public void handlePrefs(JSONObject response) {
        JSONArray pendingPrefs = response.optJSONArray("thermostat_prefs");
        // A response without a thermostat_prefs array skips the update and the callback, but still
        // finishes the fetch below with no change notice.
        if (pendingPrefs != null) {
            sync.errorCount = 0;
            for (int i = 0; i < pendingPrefs.length(); i++) {
                JSONObject pref = pendingPrefs.optJSONObject(i);
                // Entries without an id read as -1 and are skipped.
                long prefId = pref.optLong("id", -1);
                if (prefId > -1) {
                    Thermostat2 home = PreferencesSyncManager.getInstance().getData();
                    if (home == null || !home.isLocal()) {
                        // When the stored home is missing or not local, this returns at once, so
                        // clearPending, the callback and finishFetch are all skipped.
                        return;
                    }
                    ThermostatSetpoint realPref = home.findThermostatPref(prefId);
                    if (realPref != null) {
                        // A missing setpoint keeps the current raw value. rawSetpoint is what
                        // pushChanges compares against to find unsent edits, so updating it marks
                        // that edit as delivered.
                        realPref.rawSetpoint = pref.optDouble("setpoint", realPref.rawSetpoint);
                    }
                }
            }
            sync.clearPending();
            if (callback != null) {
                callback.run();
            }
        }
        PreferencesSyncManager.getInstance().finishFetch(false);
    }
}
