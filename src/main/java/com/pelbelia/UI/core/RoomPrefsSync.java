/*
 * Sends changed room settings of a local thermostat to the hub. syncRoomPrefs diffs each room's
 * edited values against its saved copies and puts only the changed fields in a "room_prefs" array.
 * Calls without a callback are throttled and batched through the single retryTask, while calls
 * with a callback send at once. Requests go through NetworkManager, and RoomPrefsResponseCallback
 * or RoomPrefsErrorCallback update saved values, notify listeners and end the fetch.
 * isSyncThrottled is a separate throttle that allows one true sync per clock hour.
 */
package com.pelbelia.UI.core;

import android.os.Handler;

import com.pelbelia.UI.api.RequestFactory;
import com.pelbelia.UI.api.request.RoomPrefsRequest;
import com.pelbelia.UI.managers.PreferencesSyncManager;
import com.pelbelia.UI.model.RoomSettings;
import com.pelbelia.UI.model.Thermostat2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomPrefsSync {

    /**
     * Created on the first getInstance call.
     */
    public static RoomPrefsSync instance;

    /**
     * The batched body waiting on retryTask. When retryTask later rebuilds an identical body, the
     * body is sent instead of being delayed again. A different body restarts the 2 s wait.
     */
    private JSONObject lastRequest;
    /**
     * Handler() binds to the looper of the thread that constructs this object, so posted tasks run
     * on that thread.
     */
    Handler handler;
    /**
     * Hour numbers (millis / 3,600,000) that isSyncThrottled has already granted.
     */
    private HashMap hourlySyncKeys;

    public RoomPrefsSync() {
        hourlySyncKeys = new HashMap();
        listeners = new ArrayList();
        handler = new Handler();
    }

    public static RoomPrefsSync getInstance() {
        if (instance == null) {
            instance = new RoomPrefsSync();
        }
        return instance;
    }

    private void sendRoomPrefs(JSONObject prefs, final Runnable callback) {
        // Marks the fetch as started and tells listeners a sync is under way before queueing. The
        // response or error callback ends the fetch.
        PreferencesSyncManager.getInstance().markFetching();
        synchronized (listeners) {
            for (RoomPrefsListener listener : (List<RoomPrefsListener>) listeners) {
                listener.onPrefsSyncing();
            }
        }
        RoomPrefsRequest request = new RoomPrefsRequest(prefs);
        NetworkManager.getInstance().enqueue(
                RequestFactory.createRequest(request, new RoomPrefsResponseCallback(this, callback),
                                             new RoomPrefsErrorCallback(this, callback)));
    }

    final List listeners;
    /**
     * The one delayed sync; it is posted again rather than twice.
     */
    final Runnable retryTask = new SyncRetryTask(this);
    /**
     * Non-callback syncs are deferred until this time in ms. Each unthrottled pass sets it to
     * now+2000, and SyncRetryTask sets it back to zero.
     */
    long lastSyncTime = 0;
    /**
     * Failures since the last good response. It is reset by a response carrying room_prefs and by
     * the error callback at its limit.
     */
    int errorCount = 0;

    private synchronized void syncRoomPrefs(final Runnable callback) {
        final Thermostat2 thermostat = PreferencesSyncManager.getInstance().getData();
        // Works only for a local thermostat. Otherwise only the callback runs.
        if (thermostat != null && thermostat.isLocal()) {
            final List prefs = thermostat.getRoomPrefs();
            // In demo mode, edits become the saved values immediately, and listeners get updated,
            // syncing and synced with no request sent.
            if (HubSession.demoMode) {
                for (RoomSettings settings : (List<RoomSettings>) prefs) {
                    settings.setpointValue = settings.setpoint.getDegrees();
                    settings.savedRelativeSetpoint = settings.relativeSetpoint;
                    settings.ignoredSaved = settings.ignored;
                    settings.savedPriority = settings.priority;
                }
                synchronized (listeners) {
                    for (RoomPrefsListener listener : (List<RoomPrefsListener>) listeners) {
                        listener.onPrefsUpdated();
                        listener.onPrefsSyncing();
                        listener.onPrefsSynced();
                    }
                }
            } else {
                PreferencesSyncManager.getInstance().markFetching();
                // Only syncs without a callback can be throttled. For example, a pass at t=0 sets
                // lastSyncTime to 2000, so a call at t=500 is throttled.
                final boolean isThrottled = callback == null && System.currentTimeMillis() < lastSyncTime;
                if (!isThrottled) {
                    lastSyncTime = System.currentTimeMillis() + 2000L;
                }
                JSONObject toSend = new JSONObject();
                JSONArray settingsArray = new JSONArray();
                boolean needsSync = false;
                try {
                    for (RoomSettings settings : (List<RoomSettings>) prefs) {
                        boolean roomNeedsSync = false;

                        JSONObject object = new JSONObject();
                        object.put("id", settings.getId());
                        // Setpoints are compared in hundredths. 21.004 against 21.0 rounds to 2100
                        // both times and counts as unchanged, while 21.01 gives 2101 and does not.
                        if (Math.round(settings.setpoint.getDegrees() * 100.0) != Math.round(settings.setpointValue * 100.0)) {
                            object.put("setpoint", settings.setpoint.getDegrees());
                            needsSync = true;
                            roomNeedsSync = true;
                        }
                        if (settings.relativeSetpoint != settings.savedRelativeSetpoint) {
                            object.put("relative_setpoint", settings.relativeSetpoint);
                            needsSync = true;
                            roomNeedsSync = true;
                        }
                        if (settings.priority != settings.savedPriority) {
                            object.put("priority", settings.priority);
                            needsSync = true;
                            roomNeedsSync = true;
                        }
                        if (settings.ignored != settings.ignoredSaved) {
                            object.put("ignore", settings.ignored);
                            needsSync = true;
                            roomNeedsSync = true;
                        }
                        if (roomNeedsSync) {
                            // A throttled pass stops at the first changed room. Listeners see the
                            // update, and retryTask is reposted for when the throttle ends; in the
                            // t=500 case that is 1500 ms later.
                            if (isThrottled) {
                                synchronized (listeners) {
                                    for (RoomPrefsListener listener : (List<RoomPrefsListener>) listeners) {
                                        listener.onPrefsUpdated();
                                    }
                                }
                                // The change goes out when the throttle ends, also right after a send.
                                handler.removeCallbacks(retryTask);
                                handler.postDelayed(retryTask, lastSyncTime - System.currentTimeMillis());
                                return;
                            } else {
                                settingsArray.put(object);
                            }
                        }
                    }
                    if (needsSync) {
                        toSend.put("room_prefs", settingsArray);
                    }
                } catch (JSONException e) {
                }
                // When nothing changed, the cached body is dropped, which also finishes the fetch,
                // and the callback runs.
                if (!needsSync) {
                    clearCachedRequest();
                    if (callback != null) {
                        callback.run();
                    }
                } else {
                    thermostat.consumeSceneChange();
                    synchronized (listeners) {
                        for (RoomPrefsListener listener : (List<RoomPrefsListener>) listeners) {
                            listener.onPrefsUpdated();
                        }
                    }
                    // A new or different batched body is cached and the send is delayed 2 s, so
                    // further edits merge into one request. An explicit callback, or a body
                    // identical to the cached one, is sent now.
                    if (callback == null
                            && (lastRequest == null || !toSend.toString().equals(lastRequest.toString()))) {
                        lastRequest = toSend;
                        // wait briefly so further changes are batched into one request
                        handler.removeCallbacks(retryTask);
                        handler.postDelayed(retryTask, 2000L);
                    } else {
                        sendRoomPrefs(toSend, callback);
                    }
                }
            }
        } else if (callback != null) {
            callback.run();
        }
    }

    /**
     * Also ends the fetch that markFetching started.
     */
    final synchronized void clearCachedRequest() {
        lastRequest = null;
        PreferencesSyncManager.getInstance().finishFetch(true);
    }

    public void addListener(RoomPrefsListener toAdd) {
        synchronized (listeners) {
            listeners.add(toAdd);
        }
    }

    public void sync(final Runnable callback) {
        syncRoomPrefs(callback);
    }

    public void syncNow() {
        syncRoomPrefs(null);
    }

    public void removeListener(RoomPrefsListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Returns false the first time within each hour number and true afterwards. Keys are removed
     * only by resetThrottle, which logout calls.
     */
    public boolean isSyncThrottled() {
        boolean rc = true;
        // if we haven't synced this hour, allow it
        Long now = System.currentTimeMillis() / 1000 / 60 / 60;
        if (!hourlySyncKeys.containsKey(now)) {
            hourlySyncKeys.put(now, true);
            rc = false;
        }
        return rc;
    }

    public void resetThrottle() {
        hourlySyncKeys.clear();
    }
}
