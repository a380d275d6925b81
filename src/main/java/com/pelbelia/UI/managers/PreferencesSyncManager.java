/*
 * Keeps the home's thermostat preferences in memory and pushes each setting change to the Smart
 * Hub. Most setters share one shape: in demo mode, or when the value already matches, they update
 * data locally; otherwise they call markFetching and enqueue a request whose success and error
 * objects update data and call finishFetch or onFetchError. Mode and fan changes are optimistic:
 * data.mode, modeDisplay or fanDisplay is written first, then confirmed or rolled back by the
 * response handlers. shouldPersist stores hub replies per serial in HomeDatabaseHelper, and the
 * constructor reads that cache back.
 */
package com.pelbelia.UI.managers;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.pelbelia.UI.api.RequestFactory;
import com.pelbelia.UI.api.request.AwayModeRequest;
import com.pelbelia.UI.api.request.ControlLevelRequest;
import com.pelbelia.UI.api.request.ModeRequest;
import com.pelbelia.UI.api.request.PrefsRequest;
import com.pelbelia.UI.api.request.ScenesEnabledRequest;
import com.pelbelia.UI.api.request.SchedulesEnabledRequest;
import com.pelbelia.UI.api.request.SystemStateRequest;
import com.pelbelia.UI.api.request.ThermostatPrefsRequest;
import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.core.NetworkManager;
import com.pelbelia.UI.database.HomeDatabaseHelper;
import com.pelbelia.UI.model.ControlLevel;
import com.pelbelia.UI.model.Schedule;
import com.pelbelia.UI.model.SystemState;
import com.pelbelia.UI.model.Thermostat2;
import com.pelbelia.UI.model.ThermostatSetpoint;
import com.ecoventsystems.pelbelia.R;

import org.json.JSONObject;

public class PreferencesSyncManager extends ApiState<Thermostat2> {
    /**
     * Shared instance, replaced on each init call and null before the first; PowerSuccessCallback
     * reaches the manager through it rather than through its own owner.
     */
    public static PreferencesSyncManager instance;
    /**
     * Set to true by both the local path and the hub path of enableScenes.
     */
    public boolean syncPending = false;
    /**
     * Created in the field initializer, which runs before the constructor body, so it is already
     * non-null when the constructor registers it.
     */
    private Response.Listener<Thermostat2> refreshListener = new RefreshCallback(this);

    public static PreferencesSyncManager getInstance() {
        return instance;
    }

    /**
     * Builds a new manager, which reads cached prefs, and then loads the schedule presets from the
     * scene_colors string array.
     */
    public static void init(Context context) {
        instance = new PreferencesSyncManager(context);
        Schedule.initPresets(context.getResources().getStringArray(R.array.scene_colors));
    }

    public PreferencesSyncManager(Context context) {
        super(context);
        // Cached prefs are looked up by the current hub's serial; when there is no serial or
        // nothing is stored, data is still null at this point.
        String homeSerial = HubSession.getInstance().getSerialNumber();
        if (!TextUtils.isEmpty(homeSerial)) {
            JSONObject prefJson = HomeDatabaseHelper.getInstance().getHomePrefs(homeSerial);
            if (prefJson != null)
                data = Thermostat2.parse(prefJson, false);
        }
        if (data == null) {
            // fall back to a blank thermostat
            data = new Thermostat2();
        }
        addReadListener(refreshListener);
    }

    /**
     * Sets systemState locally only; no request is sent and no fetch is marked.
     */
    public void startRun() {
        data.systemState = SystemState.RUN;
    }

    /**
     * Accepts either a wrapper holding a "prefs" object or the preferences object itself, so
     * {"prefs":{...}} and {...} parse the same content.
     */
    protected Thermostat2 parsePrefs(JSONObject json) {
        if (json.has("prefs")) {
            return Thermostat2.parse(json.optJSONObject("prefs"), true);
        } else {
            return Thermostat2.parse(json, true);
        }
    }

    /**
     * Changes the system state and sends a request only when the new state differs from
     * data.systemState; remote and retry are passed on to that request.
     */
    public void setRunMode(boolean remote, boolean retry, SystemState systemState,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Already in the requested state or in demo mode: the state is set locally and the
        // listener gets a null response instead of a hub reply.
        if (HubSession.demoMode || data.systemState == systemState) {
            data.systemState = systemState;
            if (listener != null) {
                listener.onResponse(null);
            }
            return;
        }
        sendSystemState(remote, retry, systemState, listener, errorListener);
    }

    /**
     * Shorthand with no disrupt flag and no listeners, so a failure shows only through
     * ModeErrorHandler's rollback and onFetchError.
     */
    public void setMode(String mode) {
        setModeWithCallbacks(mode, false, null, null);
    }

    public void setModeWithCallbacks(String mode, boolean disrupt,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Lower-casing first means data.mode and the request both carry lower case; for example,
        // "COOL" becomes "cool".
        mode = mode.toLowerCase();
        if (data == null)
            return;
        // Demo mode sets both fields at once and returns without calling either listener.
        if (HubSession.demoMode) {
            data.displayMode = mode;
            data.mode = mode;
            return;
        }
        // Written before the request is sent. RoomPrefsResponseHandler later copies the mode into
        // displayMode, while ModeErrorHandler copies displayMode back here.
        data.mode = mode;
        if (mode != data.displayMode) {
            markFetching();
            ModeRequest request = new ModeRequest(mode, disrupt);
            NetworkManager.getInstance().enqueue(RequestFactory.createRequest(request,
                    new RoomPrefsResponseHandler(this, mode, listener),
                    new ModeErrorHandler(this, errorListener)
            ));
        }
    }

    public void setAway(boolean away, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        // Both away and awayBackup are set together, here and in AutoSuccessCallback, so either
        // path leaves them equal.
        if (HubSession.demoMode || data.away == away) {
            data.away = data.awayBackup = away;
            if (listener != null) {
                listener.onResponse(null);
            }
            return;
        }
        // away stays unchanged until AutoSuccessCallback runs, so a second call with the same
        // value before the reply sends a second request.
        markFetching();
        AwayModeRequest request = new AwayModeRequest(away);
        NetworkManager.getInstance().enqueue(RequestFactory.createRequest(request,
                new AutoSuccessCallback(this, away, listener),
                new PreferencesErrorHandler(this, errorListener)
        ));
    }

    public void setSchedulesEnabled(boolean enabled, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        // Same shortcut as setAway: demo mode or an unchanged value gives a null response and
        // sends no request.
        if (HubSession.demoMode || this.data.schedulesEnabled == enabled) {
            this.data.schedulesEnabled = enabled;
            if (listener != null) {
                listener.onResponse(null);
            }
            return;
        }
        // schedulesEnabled is written only on success, by PowerSuccessCallback, which may also
        // apply a returned pelbelia_control block.
        markFetching();
        SchedulesEnabledRequest request = new SchedulesEnabledRequest(enabled);
        NetworkManager.getInstance().enqueue(RequestFactory.createRequest(request,
                new PowerSuccessCallback(this, enabled, listener),
                new PowerErrorHandler(this, errorListener)
        ));
    }

    /**
     * Scenes can only be switched on here; the request always carries true.
     */
    public void enableScenes(Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        // Already enabled, or demo mode: syncPending is still set, just as ControlLockCallback
        // sets it after a hub reply.
        if (HubSession.demoMode || this.data.scenesEnabled) {
            syncPending = true;
            this.data.scenesEnabled = true;
            if (listener != null) {
                listener.onResponse(null);
            }
            return;
        }
        markFetching();
        ScenesEnabledRequest request = new ScenesEnabledRequest(true);
        NetworkManager.getInstance().enqueue(RequestFactory.createRequest(request,
                new ControlLockCallback(this, listener),
                new ControlLockErrorHandler(this, errorListener)
        ));
    }

    public void setControlLevel(ControlLevel controlLevel,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        if (HubSession.demoMode || this.data.pelbeliaControl == controlLevel) {
            this.data.pelbeliaControl = controlLevel;
            if (listener != null) {
                listener.onResponse(null);
            }
            return;
        }
        // pelbeliaControl changes only when FanSuccessCallback runs; on error, FanErrorHandler
        // leaves it as it is.
        markFetching();
        ControlLevelRequest request = new ControlLevelRequest(controlLevel);
        NetworkManager.getInstance().enqueue(RequestFactory.createRequest(request,
                new FanSuccessCallback(this, controlLevel, listener),
                new FanErrorHandler(this, errorListener)
        ));
    }

    /**
     * Changes one zone's mode. An unknown zoneId returns silently, without calling either
     * listener, and demo mode also returns without calling them.
     */
    public void setZoneMode(long zoneId, String mode, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        mode = mode.toLowerCase();
        if (data == null)
            return;
        ThermostatSetpoint preferences = data.findThermostatPref(zoneId);
        if (preferences == null)
            return;
        if (HubSession.demoMode) {
            preferences.mode = mode;
            preferences.modeDisplay = mode;
            return;
        }
        // Only the display field changes now; ZoneModeCallback commits mode on success, and
        // ZoneModeErrorHandler copies mode back into modeDisplay on failure.
        preferences.modeDisplay = mode;
        if (mode != preferences.mode) {
            markFetching();
            ThermostatPrefsRequest request = new ThermostatPrefsRequest(zoneId, mode, null);
            NetworkManager.getInstance().enqueue(RequestFactory.createRequest(request,
                    new ZoneModeCallback(this, preferences, mode, listener),
                    new ZoneModeErrorHandler(this, preferences, errorListener, mode)
            ));
        }
    }

    /**
     * Fan counterpart of setZoneMode, with the same lower-casing, zone lookup and demo rules; the
     * request carries a null mode instead of a null fan.
     */
    public void setZoneFan(long zoneId, String fan, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        fan = fan.toLowerCase();
        if (data == null)
            return;
        ThermostatSetpoint preferences = data.findThermostatPref(zoneId);
        if (preferences == null)
            return;
        if (HubSession.demoMode) {
            preferences.fan = fan;
            preferences.fanDisplay = fan;
            return;
        }
        // fanDisplay is updated ahead of the reply and later reconciled by ZoneFanCallback or
        // ZoneFanErrorHandler.
        preferences.fanDisplay = fan;
        if (fan != preferences.fan) {
            markFetching();
            ThermostatPrefsRequest request = new ThermostatPrefsRequest(zoneId, null, fan);
            NetworkManager.getInstance().enqueue(RequestFactory.createRequest(request,
                    new ZoneFanCallback(this, preferences, fan, listener),
                    new ZoneFanErrorHandler(this, preferences, errorListener, fan)
            ));
        }
    }

    /**
     * Only reached when systemState differs from data.systemState; ModeSuccessCallback records it
     * once the hub confirms.
     */
    private void sendSystemState(boolean remote, boolean retry, SystemState systemState,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        markFetching();
        SystemStateRequest request = new SystemStateRequest(systemState);
        // The only setter path that forwards remote and retry to RequestFactory; SceneErrorHandler
        // leaves systemState unchanged on failure.
        NetworkManager.getInstance().enqueue(RequestFactory.createRequest(request, remote, retry,
                new ModeSuccessCallback(this, systemState, listener),
                new SceneErrorHandler(this, errorListener)
        ));
    }

    /**
     * Sends a PrefsRequest, passing remote, retry and both listeners through unchanged.
     */
    @Override
    protected void fetchRemote(boolean remote, boolean retry,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        PrefsRequest request = new PrefsRequest();
        NetworkManager.getInstance().enqueue(RequestFactory.createRequest(request, remote, retry,
                listener, errorListener));
    }

    @Override
    protected Object parseResponse(JSONObject json) {
        return parsePrefs(json);
    }

    @Override
    protected int sampleResId() {
        return R.string.sample_data_home_preferences;
    }

    /**
     * Demo replies are never stored. Otherwise the raw json is saved under the current serial as a
     * side effect, and true is returned.
     */
    @Override
    protected boolean shouldPersist(JSONObject json) {
        if (HubSession.demoMode)
            return false;
        String homeSerial = HubSession.getInstance().getSerialNumber();
        HomeDatabaseHelper.getInstance().saveHomePrefs(homeSerial, json);
        return true;
    }

    /**
     * Resets to a blank Thermostat2 rather than null, so data stays non-null after a clear.
     */
    @Override
    public void clearData() {
        data = new Thermostat2();
    }
}
