/*
 * Models a schedule: a name, color and mode, per-thermostat and per-room preferences, and weekly
 * start entries kept sorted by day and time. parse builds it from JSON, and toJson writes the same
 * keys back. copyFrom rebuilds every list from another schedule. summary folds entries that share
 * a start time into lines such as "Mon-Wed 7 AM". The static color table must be filled by
 * initPresets before the no-argument constructor runs.
 */
package com.pelbelia.UI.model;

import android.graphics.Color;
import android.text.TextUtils;

import com.pelbelia.UI.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data model for a named and colored schedule setpoint preference.
 */
public class Schedule {
    /**
     * Advanced by Schedule(String), including the three preset schedules built in initPresets.
     */
    public static long nextId = 0;
    /**
     * Null until initPresets runs; the no-argument constructor reads index 0 and throws a
     * NullPointerException before then.
     */
    public static int[] defaultColors;
    public static final Schedule[] presets = new Schedule[3];

    /**
     * A string literal is interned, so every Schedule instance locks the same object, and copyFrom
     * and summary calls are serialized across all schedules.
     */
    private final String lock = "schedule";

    public long id;
    public String name;
    /**
     * Taken from the first thermostat preference when parsing. toJson writes it onto every
     * thermostat preference and leaves out room preferences when it is "off".
     */
    public String mode;
    public int color;

    public List<ThermostatSetpoint> thermostatPrefs;
    public List<RoomSettings> roomPrefs;
    public List<ScheduleEntry> entries;

    public static Comparator NAME_ORDER = new ScheduleNameComparator();

    public Schedule() {
        mode = "off";
        roomPrefs = new ArrayList<>();
        thermostatPrefs = new ArrayList<>();
        entries = new ArrayList<>();
        id = -1;
        name = "";
        color = defaultColors[0];
    }

    public Schedule(long id, String name) {
        mode = "off";
        this.id = id;
        this.name = name;
        color = Color.parseColor("#4B81FE");
        roomPrefs = new ArrayList<>();
        thermostatPrefs = new ArrayList<>();
        entries = new ArrayList<>();
    }

    public Schedule(String name) {
        this(nextId++, name);
    }

    public static Schedule parse(JSONObject json) {
        Schedule sched = new Schedule(json.optLong("id"),
                AppUtils.nullifyNullString(json.optString("name")));
        JSONArray subArray = json.optJSONArray("thermostat_prefs");
        boolean gotMode = false;
        // The null check sits in the loop condition, so a missing array simply adds no
        // preferences.
        for (int cntr = 0; (subArray != null) && (cntr < subArray.length()); cntr++) {
            ThermostatSetpoint pref = new ThermostatSetpoint(subArray.optJSONObject(cntr));
            sched.thermostatPrefs.add(pref);
            // Only the first thermostat preference sets the schedule mode; later modes are
            // ignored.
            if (!gotMode) {
                sched.mode = pref.modeDisplay;
                gotMode = true;
            }
        }
        // If "color" is missing or fails to parse, the default color stays.
        try {
            String colorText = json.getString("color");
            // Values stored without a leading '#' get one, so "12AB34" becomes "#12AB34". An empty
            // string throws here and is caught below.
            if (colorText.charAt(0) != '#') {
                colorText = String.format(Locale.US, "#%s", colorText);
            }
            sched.color = Color.parseColor(colorText);
        }
        catch (Exception ex) {
            // Missing or invalid tag.
        }
        subArray = json.optJSONArray("room_prefs");
        if (subArray != null) {
            for (int cntr = 0; (cntr < subArray.length()); cntr++) {
                RoomSettings roomPref = RoomSettings.parse(subArray.optJSONObject(cntr));
                if (roomPref != null) {
                    sched.roomPrefs.add(roomPref);
                }
            }
        }
        subArray = json.optJSONArray("schedules");
        if (subArray != null) {
            for (int cntr = 0; (cntr < subArray.length()); cntr++) {
                // Non-object array elements reach ScheduleEntry.parse as null, which returns null,
                // so they are skipped.
                ScheduleEntry entry = ScheduleEntry.parse(subArray.optJSONObject(cntr));
                if (entry != null) {
                    sched.entries.add(entry);
                }
            }
        }
        // Sorting here keeps the day-then-time order that summary depends on for the order of its
        // lines.
        Collections.sort(sched.entries, ScheduleEntry.ORDER);
        return sched;
    }

    /**
     * Builds a label of runs of consecutive days. For Mon, Tue, Wed and Fri selected: index 0
     * scans ahead to 3 and writes "Mon-Wed, ", index 3 is skipped, and Fri writes "Fri, ". The
     * trailing ", " is then cut, giving "Mon-Wed, Fri".
     */
    private String daysLabel(boolean[] selected) {
        StringBuilder detailBuilder = new StringBuilder();
        String detail;
        // Expects seven flags. If none is set, the builder stays empty and the substring call
        // fails, so callers must select at least one day.
        if (selected[0] &&
                selected[1] &&
                selected[2] &&
                selected[3] &&
                selected[4] &&
                selected[5] &&
                selected[6]) {
            detail = "Every day";
        } else {
            int cntr = 0;
            while (cntr < selected.length) {
                if (selected[cntr]) {
                    detailBuilder.append(ScheduleEntry.DAY_ABBREVIATIONS[cntr]);
                    int lastIdx;
                    for (lastIdx = cntr + 1;
                         (lastIdx < selected.length) && selected[lastIdx];
                         lastIdx++) {}
                    // A run of one day (lastIdx - 1 == cntr) gets no dash and no end day.
                    if (cntr != (lastIdx - 1)) {
                        detailBuilder.append('-');
                        detailBuilder.append(ScheduleEntry.DAY_ABBREVIATIONS[lastIdx - 1]);
                    }
                    detailBuilder.append(", ");
                    cntr = lastIdx;
                } else {
                    cntr++;
                }
            }
            detail = detailBuilder.toString().substring(0, detailBuilder.length() - 2);
        }
        return detail;
    }

    /**
     * Initialize default schedule colors.
     *
     * @param colors Color strings; the last three are used for the presets.
     */
    public static void initPresets(String[] colors) {
        // Each string must be a color that Color.parseColor accepts, or the call throws before any
        // preset is built.
        defaultColors = new int[colors.length];
        for (int cntr = 0; (cntr < colors.length); cntr++) {
            defaultColors[cntr] = Color.parseColor(colors[cntr]);
        }
        // Presets take colors from the end of the array backwards: preset 0 gets the last color,
        // preset 1 the one before it, and preset 2 the one before that. At least three colors are
        // therefore needed.
        for (int cntr = 0; (cntr < 3); cntr++) {
            presets[cntr] = new Schedule(Integer.toString(cntr));
            presets[cntr].color = defaultColors[(colors.length - 1) - cntr];
        }
    }

    /**
     * Linear search that returns the first preference with the room id, or null if there is none.
     */
    public RoomSettings getRoomPref(long roomId) {
        for (Object obj : roomPrefs) {
            RoomSettings pref = (RoomSettings)obj;
            if (pref.getId() == roomId) {
                return pref;
            }
        }
        return null;
    }

    /**
     * Makes a deep copy of data from a given object.
     *
     * @param source The data to copy.
     */
    public void copyFrom(Schedule source) {
        synchronized (lock) {
            id = source.id;
            name = source.name;
            mode = source.mode;
            color = source.color;
            // Each list is cleared and refilled with new objects, so later edits to the source
            // lists do not reach this schedule.
            roomPrefs.clear();
            for (Object obj : source.roomPrefs) {
                RoomSettings roomPref = (RoomSettings)obj;
                RoomSettings prefCopy = new RoomSettings(roomPref.getId());
                // The copy was created with the same id, so RoomSettings.copyFrom passes its id
                // check and copies the values.
                prefCopy.copyFrom(roomPref);
                roomPrefs.add(prefCopy);
            }
            thermostatPrefs.clear();
            for (Object obj : source.thermostatPrefs) {
                ThermostatSetpoint tPref = (ThermostatSetpoint)obj;
                // Uses mode, which was set from the source a few lines earlier. Only the id and
                // fan setting are taken from each source thermostat preference.
                thermostatPrefs.add(new ThermostatSetpoint(tPref.getId(), mode, tPref.fanDisplay));
            }
            entries.clear();
            for (Object obj : source.entries) {
                ScheduleEntry time = (ScheduleEntry)obj;
                ScheduleEntry newEntry = new ScheduleEntry();
                newEntry.copyFrom(time);
                entries.add(newEntry);
            }
            // Resorted so the copy keeps the day-then-time order even if the source list was
            // unsorted.
            Collections.sort(entries, ScheduleEntry.ORDER);
        }
    }

    public boolean hasEntries() {
        return !entries.isEmpty();
    }

    public ThermostatSetpoint getThermostatPref(long id) {
        for (Object obj : thermostatPrefs) {
            ThermostatSetpoint pref = (ThermostatSetpoint)obj;
            if (pref.getId() == id) {
                return pref;
            }
        }
        return null;
    }

    /**
     * Summarizes when the schedule is active, for example "Mon-Wed 7 AM".
     *
     * @return A line for each time the schedule is active (newline separated),
     * or null if the schedule has no active time.
     */
    public String summary() {
        synchronized (lock) {
            if (entries.isEmpty()) {
                return null;
            } else {
                int cntr;
                ScheduleEntry time;
                int numEntries = entries.size();
                int idx;
                // True marks an entry already folded into an earlier line.
                boolean[] remainingEntries = new boolean[numEntries];
                StringBuilder summaryBuilder = new StringBuilder();
                for (idx = 0; idx < numEntries; idx++) {
                    if (!remainingEntries[idx]) {
                        boolean[] selected = new boolean[ScheduleEntry.DAY_ABBREVIATIONS.length];
                        time = entries.get(idx);
                        selected[time.day] = true;
                        // Collects every later entry with the same hour and minute into this line.
                        // For Mon 7:00, Tue 7:00 and Wed 18:30, the first pass marks Tue and
                        // writes "Mon-Tue 7 AM", and Wed later gives "Wed 6:30 PM".
                        for (cntr = idx + 1; cntr < numEntries; cntr++) {
                            ScheduleEntry subTime = entries.get(cntr);
                            if ((subTime.hour == time.hour) && (subTime.minute == time.minute)) {
                                selected[subTime.day] = true;
                                remainingEntries[cntr] = true;
                            }
                        }
                        summaryBuilder.append(daysLabel(selected));
                        summaryBuilder.append(" ");
                        summaryBuilder.append(ScheduleEntry.formatTime(time.hour, time.minute));
                        summaryBuilder.append("\n");
                        remainingEntries[idx] = true;
                    }
                }
                // trim removes the final newline from the last line.
                return summaryBuilder.toString().trim();
            }
        }
    }

    public JSONObject toJson() {
        JSONObject out = new JSONObject();
        JSONArray thermostatArray = new JSONArray();
        JSONArray roomArray = new JSONArray();
        JSONArray scheduleArray = new JSONArray();
        try {
            out.put("name", name);
            // Masks off the alpha byte and writes six uppercase hex digits without '#'; for
            // example, 0xFF12AB34 becomes "12AB34". parse adds the '#' back when reading it.
            out.put("color", String.format(Locale.US, "%06X", 0xFFFFFF & color));
            for (Object obj : thermostatPrefs) {
                ThermostatSetpoint pref = (ThermostatSetpoint)obj;
                JSONObject preference = new JSONObject();
                preference.put("id", pref.getId());
                preference.put("mode", mode);
                // An empty or null fan setting is sent as "auto".
                preference.put("fan", (TextUtils.isEmpty(pref.fanDisplay)?"auto": pref.fanDisplay));
                thermostatArray.put(preference);
            }
            out.put("thermostat_prefs", thermostatArray);
            // When the mode is "off", room_prefs is still written, but as an empty array.
            if (!"off".equals(mode)) {
                for (Object obj : roomPrefs) {
                    RoomSettings pref = (RoomSettings) obj;
                    JSONObject preference = new JSONObject();
                    preference.put("id", pref.getId());
                    // The absolute setpoint degrees are written; relativeSetpoint is not included.
                    preference.put("setpoint", pref.setpoint.getDegrees());
                    preference.put("ignore", pref.ignored);
                    roomArray.put(preference);
                }
            }
            out.put("room_prefs", roomArray);
            for (Object obj : entries) {
                ScheduleEntry time = (ScheduleEntry)obj;
                scheduleArray.put(time.toJson());
            }
            out.put("schedules", scheduleArray);
        }
        catch (JSONException ex) {
            // Probably won't happen.
        }
        return out;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Schedule) {
            Schedule cSched = (Schedule)obj;
            // Compare id, name, mode and color first.
            if ((id != cSched.id) || !name.equals(cSched.name) || !mode.equals(cSched.mode) ||
                    (color != cSched.color)) {
                return false;
            }
            // Equal counts with each of this schedule's prefs found on the other side mean that
            // neither side has prefs the other lacks.
            if ((roomPrefs.size() != cSched.roomPrefs.size()) || (thermostatPrefs.size() != cSched.thermostatPrefs.size())) {
                return false;
            }
            for (Object roomObj : roomPrefs) {
                RoomSettings roomPref = (RoomSettings)roomObj;
                RoomSettings colPref = cSched.getRoomPref(roomPref.getId());
                if ((colPref == null) ||
                        (roomPref.ignored != colPref.ignored) ||
                        (roomPref.setpoint.getDegrees() != colPref.setpoint.getDegrees())) {
                    return false;
                }
            }
            for (Object thermObj : thermostatPrefs) {
                ThermostatSetpoint thermPref = (ThermostatSetpoint)thermObj;
                ThermostatSetpoint colPref = cSched.getThermostatPref(thermPref.getId());
                if ((colPref == null) || (thermPref == null) ||
                        !thermPref.fanDisplay.equals(colPref.fanDisplay)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return name;
    }
}
