/*
 * Handles a successful room-prefs send. When the response has "room_prefs", the hub's values
 * become each matching RoomSettings' saved fields, zone mode transitions are updated, listeners
 * hear synced, the cached request is cleared and the caller's callback runs. If the thermostat is
 * missing or not local, the method returns early and skips everything after it, including the
 * final finishFetch(false).
 */
package com.pelbelia.UI.core;

import android.text.TextUtils;

import com.android.volley.Response;
import com.pelbelia.UI.AppUtils;
import com.pelbelia.UI.managers.PreferencesSyncManager;
import com.pelbelia.UI.managers.StatusSyncManager;
import com.pelbelia.UI.model.RoomSettings;
import com.pelbelia.UI.model.SystemStatus;
import com.pelbelia.UI.model.Thermostat2;
import com.pelbelia.UI.model.ZoneStatus;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class RoomPrefsResponseCallback implements Response.Listener {

    final Runnable callback;
    final RoomPrefsSync owner;

    RoomPrefsResponseCallback(RoomPrefsSync owner, Runnable callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        // Volley hands the body over as Object, and it is cast to JSONObject here.
        onRoomPrefsResponse((JSONObject) response);
    }

    public void onRoomPrefsResponse(JSONObject response) {

        final JSONArray settingsArray = response.optJSONArray("room_prefs");
        if (settingsArray != null) {

            // Any response carrying the array resets the failure count, even when the thermostat
            // check below then returns.
            owner.errorCount = 0;
            Thermostat2 thermostat = PreferencesSyncManager.getInstance().getData();
            if (thermostat == null || !thermostat.isLocal()) {
                return;
            }
            for (int i = 0; i < settingsArray.length(); i++) {
                JSONObject room = settingsArray.optJSONObject(i);

                // Rooms are matched by "room_id", falling back to "id". An entry with neither
                // gives -1 and is skipped.
                long id = room.optLong("room_id", room.optLong("id", -1));
                if (id > -1) {
                    final RoomSettings roomPref = thermostat.findRoomPref(id);
                    if (roomPref != null) {
                        // update the values we're syncing
                        roomPref.setpointValue = room.optDouble("setpoint", roomPref.setpointValue);
                        roomPref.savedRelativeSetpoint = room.optInt("relative_setpoint",
                                                                     roomPref.savedRelativeSetpoint);
                        roomPref.savedPriority = room.optInt("priority", roomPref.savedPriority);
                        roomPref.ignoredSaved = room.optBoolean("ignore", roomPref.ignoredSaved);
                    }
                }
            }

            // update the mode transitions
            final JSONArray statuses = response.optJSONArray("algorithm_status");
            if (statuses != null) {
                SystemStatus systemStatus = StatusSyncManager.getInstance()
                        .getData();
                if (systemStatus != null) {
                    for (int i = 0; i < statuses.length(); i++) {
                        final JSONObject algorithm = statuses.optJSONObject(i);
                        long id = algorithm.optLong("zone_id", -1);
                        if (id > -1) {
                            ZoneStatus status = systemStatus.getAlgorithmStatus(id);
                            if (status != null) {
                                String transition = AppUtils.nullifyNullString(
                                        algorithm.optString("mode_transition", null));
                                // An empty or absent transition keeps the zone's current
                                // modeTransition.
                                if (!TextUtils.isEmpty(transition)) {
                                    status.modeTransition = transition;
                                }
                            }
                        }
                    }
                }
            }

            synchronized (owner.listeners) {
                for (RoomPrefsListener listener : (List<RoomPrefsListener>) owner.listeners) {
                    listener.onPrefsSynced();
                }
            }

            // clearCachedRequest also calls finishFetch(true), which runs before the
            // finishFetch(false) below.
            owner.clearCachedRequest();
            if (callback != null) {
                callback.run();
            }
        }
        PreferencesSyncManager.getInstance().finishFetch(false);
    }

}
