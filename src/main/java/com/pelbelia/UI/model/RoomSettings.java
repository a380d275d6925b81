/*
 * Holds one room's preferences inside a schedule: an absolute setpoint, a relative offset kept in
 * -3..3, a priority, an ignore flag and a UI position. parse fills each editable value together
 * with its saved twin, copyFrom copies between settings of the same room, and describe shows the
 * system setpoint shifted by the offset when one is available, otherwise the bare offset.
 */
package com.pelbelia.UI.model;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Information about a user's setpoint preferences for a specific Room within the System.
 */
public class RoomSettings {
    public Temperature setpoint;

    public boolean ignored;
    public int priority;
    public int relativeSetpoint;
    public double setpointValue;
    public int savedRelativeSetpoint;

    public boolean ignoredSaved;
    public int savedPriority;

    private long id;

    private int uiPosition;

    public RoomSettings(long roomId) {
        id = roomId;
        // Starts with a default Temperature, which parse keeps unless the JSON holds a positive
        // setpoint.
        setpoint = new Temperature();
    }

    public static RoomSettings parse(JSONObject json) {
        RoomSettings settings = new RoomSettings(json.optLong("id"));
        // Chained assignment starts the live and saved copies with the same value, so they differ
        // only after edits.
        settings.ignored = settings.ignoredSaved = json.optBoolean("ignore");
        settings.priority = settings.savedPriority = json.optInt("priority");
        settings.uiPosition = json.optInt("ui_position");
        settings.setpointValue = json.optDouble("setpoint");
        // optDouble yields NaN for a missing key, and NaN > 0.0 is false, so an absent, zero or
        // negative setpoint keeps the default Temperature.
        if (settings.setpointValue > 0.0) {
            settings.setpoint = new Temperature(settings.setpointValue, true);
        }
        settings.relativeSetpoint = settings.savedRelativeSetpoint = json.optInt("relative_setpoint", 0);
        return settings;
    }

    /**
     * Only positive values need an explicit sign: 2 gives "+2", while -1 and 0 print as "-1" and
     * "0".
     */
    private String relativeText() {
        if (relativeSetpoint > 0) {
            return String.format(Locale.US, "+%d", relativeSetpoint);
        }
        return Integer.toString(relativeSetpoint);
    }

    public long getId() {
        return id;
    }

    /**
     * Returns null when the system or its setpoint is missing. Otherwise it takes the system
     * degrees and adds relativeSetpoint; for example, 70 with an offset of -2 resolves to 68.
     */
    public Temperature resolveSetpoint(ThermostatSetpoint system) {
        Temperature resolved;
        if ((system != null) && (system.setpoint != null)) {
            resolved = new Temperature(system.setpoint.getDegrees(), true, TemperatureMode.RELATIVE_ROOM);
            resolved.addDegrees(relativeSetpoint, false);
        } else {
            resolved = null;
        }
        return resolved;
    }

    public void setUiPosition(int position) {
        uiPosition = position;
    }

    /**
     * Does nothing unless both settings share a room id. priority and savedPriority are not
     * touched.
     */
    public void copyFrom(RoomSettings other) {
        if (other.getId() == id) {
            ignored = other.ignored;
            ignoredSaved = other.ignoredSaved;

            uiPosition = other.uiPosition;
            setpointValue = other.setpointValue;
            // Builds a new Temperature from the other's setpoint instead of sharing its reference.
            setpoint = new Temperature(other.setpoint);

            relativeSetpoint = other.relativeSetpoint;
            savedRelativeSetpoint = other.savedRelativeSetpoint;
        }
    }

    public String describe(ThermostatSetpoint system) {
        Temperature resolved = resolveSetpoint(system);
        if (resolved == null) {
            return relativeText();
        } else {
            return resolved.toString();
        }
    }

    public void increase() {
        // The step is 0.5 in Celsius and 1.0 in Fahrenheit. The same flag is passed
        // as the second argument.
        setpoint.addDegrees((Settings.getInstance().isCelsius()? 0.5: 1.0),
                Settings.getInstance().isCelsius());
    }

    /**
     * Mirror of increase, with steps of -0.5 and -1.0.
     */
    public void decrease() {
        setpoint.addDegrees((Settings.getInstance().isCelsius()? -0.5: -1.0),
                Settings.getInstance().isCelsius());
    }

    /**
     * Maps the offset range -3..3 onto slider indexes 0..6 and clamps anything outside it; for
     * example, -1 gives 2 and 5 gives 6.
     */
    public int getSliderIndex() {
        if (relativeSetpoint > 3) {
            return 6;
        } else if (relativeSetpoint < -3) {
            return 0;
        }
        return relativeSetpoint + 3;
    }

    /**
     * Caps the offset at +3; at the cap it leaves the value unchanged and returns false.
     */
    public boolean increment() {
        if (relativeSetpoint < 3) {
            relativeSetpoint += 1;
            return true;
        }
        return false;
    }

    /**
     * Floors the offset at -3, returning false without a change once it is reached.
     */
    public boolean decrement() {
        if (relativeSetpoint > -3) {
            relativeSetpoint -= 1;
            return true;
        }
        return false;
    }

    public int getUiPosition() {
        return uiPosition;
    }
}
