/*
 * Parses a thermostat's state JSON into mode, away flag, system state, control level, away
 * temperature limits, away schedules, scenes, and thermostat and room preferences, then keeps it
 * as mutable state. The scene state is held in currentSceneId, scheduledSceneId and
 * sceneOverridden: parse fills them from active_scene, and setCurrentScene, markSceneOverridden,
 * consumeSceneChange and removeScene change them afterwards, with -1 meaning no scene. isDisabled,
 * isVentsOnly and isAwayOrOff derive states from systemState and pelbeliaControl. The preference
 * lists are stored raw and searched by id with linear scans.
 */
package com.pelbelia.UI.model;

import com.pelbelia.UI.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Thermostat2 {
    public String mode;
    /**
     * Stays "off" until parse copies mode into it; ZoneStatus.statusText reads it.
     */
    public String displayMode = "off";
    public boolean away;
    /**
     * Holds the away value parse read, kept apart from away.
     */
    public boolean awayBackup;
    /**
     * Away limits default to 11 C and 37 C until the JSON overrides them.
     */
    private Temperature awayTempLow = new Temperature(11, true);
    private Temperature awayTempHigh = new Temperature(37, true);

    /**
     * Set only from parse's isLocal argument.
     */
    private boolean local = false;

    /**
     * Both stay null when their JSON value is absent or not one of the recognised strings.
     */
    public SystemState systemState;
    public ControlLevel pelbeliaControl;

    /**
     * -1 means no scene. consumeSceneChange counts only ids above 0.
     */
    public long currentSceneId = -1;
    private long scheduledSceneId = -1;
    private boolean sceneOverridden = false;
    public boolean scenesEnabled;
    public boolean schedulesEnabled;

    public List<AwaySchedule> awaySchedules = new ArrayList();
    public List<Schedule> scenes = new ArrayList();

    private List thermostatPrefs = new ArrayList();
    private List roomPrefs = new ArrayList();

    /**
     * Returns null only for null input; keys that are absent leave the field defaults in place.
     */
    public static Thermostat2 parse(JSONObject json, boolean isLocal) {
        if(json == null)
            return null;

        Thermostat2 thermostat = new Thermostat2();
        thermostat.local = isLocal;
        // mode and displayMode start out with the same parsed value.
        thermostat.mode = thermostat.displayMode = AppUtils.nullifyNullString(json.optString("mode"));
        thermostat.away = thermostat.awayBackup = json.optBoolean("away");

        thermostat.scenesEnabled = json.optBoolean("scenes_enabled");
        thermostat.schedulesEnabled = json.optBoolean("schedules_enabled");

        String systemState = AppUtils.nullifyNullString(json.optString("system_state"));
        if("run".equals(systemState)) {
            thermostat.systemState = SystemState.RUN;
        } else if("setup".equals(systemState)) {
            thermostat.systemState = SystemState.SETUP;
        } else if("statonly".equals(systemState)) {
            // An unknown value leaves systemState null.
            thermostat.systemState = SystemState.THERMOSTAT_ONLY;
        }

        String controlLevel = AppUtils.nullifyNullString(json.optString("pelbelia_control"));
        if("control_stats_and_vents".equals(controlLevel)) {
            thermostat.pelbeliaControl = ControlLevel.ALL;
        } else if("control_vents_only".equals(controlLevel)) {
            thermostat.pelbeliaControl = ControlLevel.VENTS_ONLY;
        } else if("no_control".equals(controlLevel)) {
            thermostat.pelbeliaControl = ControlLevel.NONE;
        }

        // optDouble returns the given fallback when the key is missing or not numeric, so matching
        // the fallback keeps the 11 or 37 default.
        double awayTempLow = json.optDouble("away_temp_low", Double.MIN_VALUE);
        if(awayTempLow != Double.MIN_VALUE)
            thermostat.getAwayTempLow().setDegreesInUnit(awayTempLow, true);

        double awayTempHigh = json.optDouble("away_temp_high", Double.MAX_VALUE);
        if(awayTempHigh != Double.MAX_VALUE)
            thermostat.getAwayTempHigh().setDegreesInUnit(awayTempHigh, true);

        JSONArray awaySchedulesJson = json.optJSONArray("away_schedules");
        if(awaySchedulesJson != null) {
            for(int i=0; i<awaySchedulesJson.length(); i++) {
                AwaySchedule s = AwaySchedule.parse(awaySchedulesJson.optJSONObject(i));
                if(s != null)
                    thermostat.awaySchedules.add(s);
            }
        }

        JSONArray scenesJson = json.optJSONArray("scenes");
        if(scenesJson != null) {
            for(int i=0; i<scenesJson.length(); i++) {
                Schedule s = Schedule.parse(scenesJson.optJSONObject(i));
                if(s != null)
                    thermostat.scenes.add(s);
            }
        }

        // Sorting by name here makes indexOfCurrentScene report positions in name order.
        Collections.sort(thermostat.scenes, Schedule.NAME_ORDER);

        JSONObject activeScene = json.optJSONObject("active_scene");
        if(activeScene != null) {
            // optLong gives 0, not -1, when the key is missing, so an active_scene without
            // current_scene_id leaves currentSceneId at 0.
            thermostat.currentSceneId = activeScene.optLong("current_scene_id");
            thermostat.scheduledSceneId = activeScene.optLong("scheduled_scene_id");
            String sceneOverriddenTime = AppUtils.nullifyNullString(activeScene.optString("scene_overridden_time"));
            // Any non-null overridden time counts as an override; its value is not used.
            thermostat.sceneOverridden = (sceneOverriddenTime != null);
        }

        JSONArray thermostatPrefsJson = json.optJSONArray("thermostat_prefs");
        if(thermostatPrefsJson != null) {
            for(int i=0; i<thermostatPrefsJson.length(); i++) {
                ThermostatSetpoint setpoint = new ThermostatSetpoint(thermostatPrefsJson.optJSONObject(i));
                if(setpoint != null)
                    thermostat.addThermostatPref(setpoint);
            }
        }

        JSONArray roomPrefsJson = json.optJSONArray("room_prefs");
        // Falls back to the "rooms" array when "room_prefs" is absent.
        if(roomPrefsJson == null) {
            roomPrefsJson = json.optJSONArray("rooms");
        }
        if(roomPrefsJson != null) {
            for(int i=0; i<roomPrefsJson.length(); i++) {
                RoomSettings setting = RoomSettings.parse(roomPrefsJson.optJSONObject(i));
                if(setting != null)
                    thermostat.addRoomPref(setting);
            }
        }

        return thermostat;
    }

    /**
     * Returns the first preference whose id matches, or null.
     */
    public ThermostatSetpoint findThermostatPref(long id) {
        for(Object o : thermostatPrefs) {
            ThermostatSetpoint setpoint = (ThermostatSetpoint) o;
            if(setpoint.getId() == id)
                return setpoint;
        }
        return null;
    }

    public ThermostatSetpoint addThermostatPref(ThermostatSetpoint setpoint) {
        thermostatPrefs.add(setpoint);
        return setpoint;
    }

    public RoomSettings addRoomPref(RoomSettings roomSettings) {
        roomPrefs.add(roomSettings);
        return roomSettings;
    }

    /**
     * scene must not be null, since its id is read directly.
     */
    public void setCurrentScene(Schedule scene) {
        currentSceneId = scene.id;
    }

    public boolean isLocal() {
        return local;
    }

    public RoomSettings findRoomPref(long roomId) {
        for(Object o : roomPrefs) {
            RoomSettings setting = (RoomSettings) o;
            if(setting.getId() == roomId)
                return setting;
        }
        return null;
    }

    /**
     * Disabled means no control while not in setup. For example, NONE with systemState null is
     * disabled, but NONE with SETUP is not.
     */
    public boolean isDisabled() {
        return systemState != SystemState.SETUP && pelbeliaControl == ControlLevel.NONE;
    }

    public boolean isVentsOnly() {
        return pelbeliaControl == ControlLevel.VENTS_ONLY;
    }

    public Schedule findScene(long id) {
        for(Object o : scenes) {
            Schedule scene = (Schedule) o;
            if(scene.id == id)
                return scene;
        }
        return null;
    }

    /**
     * currentSceneId is cleared when it matches, even if no scene with that id is in the list. The
     * break matters because removing during a for-each and then continuing would throw
     * ConcurrentModificationException.
     */
    public void removeScene(long id) {
        if(id == currentSceneId) {
            currentSceneId = -1;
        }

        for(Object o : scenes) {
            Schedule scene = (Schedule) o;
            if(scene.id == id) {
                scenes.remove(scene);
                break;
            }
        }
    }

    public List getThermostatPrefs() {
        return thermostatPrefs;
    }

    public List getRoomPrefs() {
        return roomPrefs;
    }

    /**
     * An "off" mode counts only when the control level is ALL.
     */
    public boolean isAwayOrOff() {
        return isDisabled() || away
                || (pelbeliaControl == ControlLevel.ALL && "off".equals(mode));
    }

    public Temperature getAwayTempLow() {
        return awayTempLow;
    }

    public Temperature getAwayTempHigh() {
        return awayTempHigh;
    }

    /**
     * Copies each room preference's saved values back into its editable fields and builds a new
     * setpoint from setpointValue.
     */
    public void syncRoomPrefs() {
        for(Object o : roomPrefs) {
            RoomSettings roomPref = (RoomSettings) o;
            roomPref.ignored = roomPref.ignoredSaved;
            roomPref.priority = roomPref.savedPriority;
            roomPref.setpoint = new Temperature(roomPref.setpointValue, true);
            roomPref.relativeSetpoint = roomPref.savedRelativeSetpoint;
        }
    }

    /**
     * Reports whether a positive scene id was set, then clears it to -1 in every case, so a second
     * call returns false.
     */
    public boolean consumeSceneChange() {
        boolean changed = currentSceneId > 0;
        currentSceneId = -1;
        return changed;
    }

    /**
     * After this call shouldApplySchedule returns false until a new parse, because sceneOverridden
     * is never reset here.
     */
    public void markSceneOverridden() {
        currentSceneId = -1;
        sceneOverridden = true;
    }

    public Schedule getCurrentScene() {
        return findScene(currentSceneId);
    }

    /**
     * The position is within the name-sorted scenes list; -1 when no scene matches.
     */
    public int indexOfCurrentScene() {
        for(int i=0; i<scenes.size(); i++) {
            if(scenes.get(i).id == currentSceneId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * All four conditions must hold; scheduledSceneId comes only from active_scene in parse.
     */
    public boolean shouldApplySchedule() {
        return schedulesEnabled && scheduledSceneId > 0 && !sceneOverridden && getCurrentScene() != null;
    }

    /**
     * Sorts the live scenes list in place, then returns a new list that keeps only schedules with
     * entries.
     */
    public List getVisibleScenes() {
        Collections.sort(scenes, Schedule.NAME_ORDER);
        List filtered = new ArrayList();
        for(Object o : scenes) {
            Schedule schedule = (Schedule) o;
            if(!schedule.entries.isEmpty())
                filtered.add(schedule);
        }
        return filtered;
    }
}
