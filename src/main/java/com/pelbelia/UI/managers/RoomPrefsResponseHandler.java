/*
 * Success path of a whole-system mode change. It marks the requested mode as confirmed by copying
 * it into displayMode, merges any room settings the hub returned into the matching rooms, and
 * copies non-empty mode transitions into the zone statuses held by StatusSyncManager. It then
 * calls finishFetch(true) and the optional listener.
 */
package com.pelbelia.UI.managers;

import android.text.TextUtils;

import com.android.volley.Response;
import com.pelbelia.UI.AppUtils;
import com.pelbelia.UI.model.RoomSettings;
import com.pelbelia.UI.model.SystemStatus;
import com.pelbelia.UI.model.Thermostat2;
import com.pelbelia.UI.model.ZoneStatus;

import org.json.JSONArray;
import org.json.JSONObject;

class RoomPrefsResponseHandler implements Response.Listener<JSONObject> {
    final PreferencesSyncManager owner;
    final String mode;
    final Response.Listener callback;

    RoomPrefsResponseHandler(PreferencesSyncManager owner, String mode, Response.Listener callback) {
        this.owner = owner;
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        // displayMode is what ModeErrorHandler restores into data.mode, so updating it here makes
        // this mode the one that later failures fall back to.
        owner.data.displayMode = mode;

        Thermostat2 thermostat = owner.getData();
        JSONArray roomPrefsArray = response.optJSONArray("room_prefs");
        if (thermostat != null && roomPrefsArray != null) {
            for (int i = 0; i < roomPrefsArray.length(); i++) {
                RoomSettings roomSettings = RoomSettings
                        .parse(roomPrefsArray.optJSONObject(i));
                if (roomSettings != null) {
                    // Rooms are matched by id; a returned room with no local match is skipped, not
                    // added.
                    RoomSettings target = thermostat.findRoomPref(roomSettings.getId());
                    if (target != null) {
                        // it's in our list, apply changes here
                        target.copyFrom(roomSettings);
                    }
                }
            }
        }
        JSONArray algoStatusArray = response.optJSONArray("algorithm_status");
        if (algoStatusArray != null) {
            // When no status has been loaded yet, the whole algorithm_status array is ignored.
            SystemStatus systemStatus = StatusSyncManager.getInstance().getData();
            if (systemStatus != null) {
                for (int i = 0; i < algoStatusArray.length(); i++) {
                    JSONObject statusJson = algoStatusArray.optJSONObject(i);
                    long zoneId = statusJson.optLong("zone_id", -1);
                    // optLong falls back to -1 when zone_id is missing or not numeric, so such
                    // entries are skipped; zone 0 still passes.
                    if (zoneId > -1) {
                        ZoneStatus zoneStatus = systemStatus.getAlgorithmStatus(zoneId);
                        if (zoneStatus != null) {
                            String modeTransition = statusJson.optString("mode_transition", null);
                            modeTransition = AppUtils.nullifyNullString(modeTransition);
                            // Only a non-empty transition overwrites, so a missing or empty value
                            // keeps the zone's previous modeTransition.
                            if (!TextUtils.isEmpty(modeTransition)) {
                                zoneStatus.modeTransition = modeTransition;
                            }
                        }
                    }
                }
            }
        }

        // Room and status data are updated before finishFetch, so the listener sees the merged
        // state.
        owner.finishFetch(true);
        if (callback != null) {
            callback.onResponse(response);
        }
    }
}
