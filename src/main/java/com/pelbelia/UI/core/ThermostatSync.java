/*
 * Pushes locally edited thermostat setpoints to the server in batches, with a two-second throttle
 * and debounce. Each push compares every setpoint's displayed degrees with its raw value and
 * builds a JSON body that holds only the ones that differ. A push with a callback sends at once,
 * while a push without one sends only when the same body is seen twice, two seconds apart. The
 * listeners and runnables reach back into lastSendTime, errorCount, handler and clearPending. The
 * preferences manager is marked busy during a push and released through finishFetch.
 */
package com.pelbelia.UI.core;

import android.os.Handler;

import com.pelbelia.UI.api.RequestFactory;
import com.pelbelia.UI.api.request.ThermostatPrefsRequest;
import com.pelbelia.UI.managers.PreferencesSyncManager;
import com.pelbelia.UI.model.Thermostat2;
import com.pelbelia.UI.model.ThermostatSetpoint;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThermostatSync {

    public static ThermostatSync instance;
    /**
     * Body stored for a delayed send; a later callbackless push sends only if its body equals this
     * one as a string.
     */
    private JSONObject pendingPrefs;
    /**
     * Time before which callbackless pushes are throttled. Each accepted push sets it to now plus
     * two seconds, and 0 means no throttle.
     */
    long lastSendTime = 0;
    /**
     * Failure count updated by PrefsErrorListener; it is reset when a response carries prefs.
     */
    int errorCount = 0;
    private HashMap hourlyStamps = new HashMap();
    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance, and
     * all delayed pushes run on that thread.
     */
    Handler handler = new Handler();
    // The one delayed send of a change made while throttled; it is posted again rather than twice.
    final Runnable retryTask = new ResetSyncRunnable(this);

    public static ThermostatSync getInstance() {
        if (instance == null) {
            instance = new ThermostatSync();
        }
        return instance;
    }

    private void sendPrefs(JSONObject prefs, Runnable onChanged) {
        PreferencesSyncManager.getInstance().markFetching();
        NetworkManager.getInstance().enqueue(RequestFactory.createRequest(new ThermostatPrefsRequest(prefs), new PrefsResponseListener(this, onChanged), new PrefsErrorListener(this, onChanged)));
    }

    /**
     * Synchronized so that two pushes cannot build or compare pendingPrefs at the same time.
     */
    private synchronized void pushChanges(Runnable onChanged) {
        Thermostat2 home = PreferencesSyncManager.getInstance().getData();
        if (home != null && home.isLocal()) {
            List prefs = home.getThermostatPrefs();
            // In demo mode nothing is sent: each raw setpoint is set to the displayed degrees, so
            // later pushes see no change.
            if (HubSession.demoMode) {
                Iterator iterator = prefs.iterator();
                while (iterator.hasNext()) {
                    ThermostatSetpoint pref = (ThermostatSetpoint) iterator.next();
                    pref.rawSetpoint = pref.setpoint.getDegrees();
                }
            } else {
                // Marks the manager busy before the throttle check; clearPending or the send's
                // listeners clear it again.
                PreferencesSyncManager.getInstance().markFetching();
                // A callback bypasses the throttle. For example, a callbackless push at 10,000 ms
                // sets lastSendTime to 12,000, so another at 11,000 ms is throttled and
                // rescheduled.
                if (onChanged != null || System.currentTimeMillis() >= lastSendTime) {
                    lastSendTime = System.currentTimeMillis() + 2000;
                    boolean changed = false;
                    JSONObject pendingData = new JSONObject();
                    JSONArray pendingPrefs = new JSONArray();
                    try {
                        Iterator iterator = prefs.iterator();
                        while (iterator.hasNext()) {
                            ThermostatSetpoint pref = (ThermostatSetpoint) iterator.next();
                            JSONObject o = new JSONObject();
                            o.put("id", pref.getId());
                            boolean prefChanged = false;
                            // Compares in hundredths: 21.004 and 21.0 both round to 2100 and count
                            // as unchanged, while 21.01 against 21.0 (2101 vs 2100) is sent.
                            if (Math.round(pref.setpoint.getDegrees() * 100.0) != Math.round(pref.rawSetpoint * 100.0)) {
                                o.put("setpoint", pref.setpoint.getDegrees());
                                changed = true;
                                prefChanged = true;
                            }
                            if (prefChanged) {
                                pendingPrefs.put(o);
                            }
                        }
                        if (changed) {
                            pendingData.put("thermostat_prefs", pendingPrefs);
                        }
                    } catch (JSONException e) {
                    }
                    if (changed) {
                        // Without a callback, send only once the changes have stayed the same for one delay
                        if (onChanged != null || (this.pendingPrefs != null && pendingData.toString().equals(this.pendingPrefs.toString()))) {
                            sendPrefs(pendingData, onChanged);
                        } else {
                            // First sight of this body: it is stored and checked again two seconds
                            // later. If nothing changes in between, that push builds an equal body
                            // and sends it.
                            this.pendingPrefs = pendingData;
                            handler.postDelayed(new ResetSyncRunnable(this), 2000);
                        }
                    } else {
                        // Nothing differs, so any stored body is dropped and the busy flag is
                        // cleared with a change notice.
                        clearPending();
                        if (onChanged != null) {
                            onChanged.run();
                        }
                    }
                } else {
                    // The change goes out when the throttle ends, as RoomPrefsSync does.
                    handler.removeCallbacks(retryTask);
                    // The delay is the time left on the throttle, so in the example above the
                    // retry runs 1,000 ms later, when the throttle ends.
                    handler.postDelayed(retryTask, lastSendTime - System.currentTimeMillis());
                }
            }
        } else {
            // Without a local home there is nothing to send, but the callback still runs.
            if (onChanged != null) {
                onChanged.run();
            }
        }
    }

    /**
     * Drops the stored body and clears the manager's busy flag with a change notice. It is called
     * after a push that finds no change and after a successful response.
     */
    final synchronized void clearPending() {
        pendingPrefs = null;
        PreferencesSyncManager.getInstance().finishFetch(true);
    }

    /**
     * A non-null callback sends at once, bypassing throttle and debounce; a null callback behaves
     * like syncNow.
     */
    public void sync(Runnable onChanged) {
        pushChanges(onChanged);
    }

    public void syncNow() {
        pushChanges(null);
    }

    /**
     * Returns false only for the first call in each clock hour since the epoch, and records that
     * hour. At 7,200,000 ms the key is 2, so any further call before 10,800,000 ms returns true.
     * Stamps build up until clearHourly.
     */
    public boolean isHourlyLimited() {
        Long thisHour = (System.currentTimeMillis() / 1000) / 60 / 60;
        if (!hourlyStamps.containsKey(thisHour)) {
            hourlyStamps.put(thisHour, true);
            return false;
        } else {
            return true;
        }
    }

    public void clearHourly() {
        hourlyStamps.clear();
    }
}
