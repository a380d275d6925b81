/*
 * Models a room that owns lists of sensors and vents, and is created either locally, with ids from
 * a shared static counter, or from a JSON object together with its devices. The room type picks an
 * icon by matching the static roomTypeNames table, whose indexes line up with roomIcons, so that
 * table must be filled before setType for the icon to change. Sorting goes through a comparator
 * built from a Thermostat2's room settings.
 */
package com.pelbelia.UI.model;

import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.AppUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A logical grouping of vents and sensors.
 */
public class Room {
    /**
     * Indexed in step with roomTypeNames: setType uses the same index in both arrays, so
     * roomTypeNames must not be longer than this table.
     */
    public static final int[] roomIcons = {
            R.drawable.room_masterbedroom,
            R.drawable.room_kitchen,
            R.drawable.room_livingroom,
            R.drawable.room_diningroom,
            R.drawable.room_nursery,
            R.drawable.room_kidsroom,
            R.drawable.room_family,
            R.drawable.room_fullbath,
            R.drawable.room_halfbath,
            R.drawable.room_study,
            R.drawable.room_guestroom,
            R.drawable.room_den,
            R.drawable.room_tvroom,
            R.drawable.room_hallway,
            R.drawable.room_laundryroom,
            R.drawable.room_gameroom,
            R.drawable.room_other
    };
    /**
     * Filled outside this class; while it is null, setType leaves iconResId unchanged.
     */
    public static String[] roomTypeNames;

    /**
     * Shared by every constructor that has no explicit id, so each locally created room takes the
     * next value.
     */
    private static long nextId = 0;

    public String floor;
    public int iconResId = R.drawable.room_other;
    public long systemId;

    private String name;
    private long id;
    private String type;

    private List sensors;
    private List vents;

    public static int lastFloorIndex = -1;

    public Room() {
        // Post-increment hands the current counter to the id and advances it first. Starting from
        // 0, the first Room() gets id 0, but Room(long) then formats the already advanced counter,
        // giving the name "Room 1".
        this(nextId++);
    }

    public Room(long aId) {
        this(aId, String.format("Room %d", nextId));
    }

    public Room(long aId, String name) {
        id = aId;
        this.name = name;
        sensors = new ArrayList<>();
        vents = new ArrayList<>();
    }

    public Room(String newName) {
        this(nextId++, newName);
    }

    public static Room parse(JSONObject json, long systemId) {
        // The no-argument constructor still consumes a counter value, although the id is replaced
        // from the JSON right after.
        Room newRoom = new Room();
        // The id is assigned before the device loops because each Sensor and Vent is given
        // newRoom.id as its room id.
        newRoom.id = json.optLong("id");
        newRoom.floor = AppUtils.nullifyNullString(json.optString("floor"));
        // Goes through setType rather than the field so that the icon is resolved from the type
        // name.
        newRoom.setType(AppUtils.nullifyNullString(json.optString("type")));
        newRoom.name = AppUtils.nullifyNullString(json.optString("name"));
        newRoom.systemId = systemId;
        JSONArray subArray = json.optJSONArray("sensors");
        if (subArray != null) {
            for (int cntr = 0; (cntr < subArray.length()); cntr++) {
                newRoom.sensors.add(new Sensor(subArray.optJSONObject(cntr), newRoom.id));
            }
        }
        subArray = json.optJSONArray("vents");
        if (subArray != null) {
            for (int cntr = 0; (cntr < subArray.length()); cntr++) {
                newRoom.vents.add(new Vent(subArray.optJSONObject(cntr), newRoom.id));
            }
        }
        return newRoom;
    }

    /**
     * Rooms that have settings in the source are ordered by UI position; otherwise they are
     * ordered by id.
     */
    public static Comparator comparator(Thermostat2 source) {
        return new RoomComparator(source);
    }

    public long getId() {
        return id;
    }

    public void addVent(Vent vent) {
        vents.add(vent);
    }

    public void addSensor(Sensor sensor) {
        sensors.add(sensor);
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Removes a Sensor from the Room.
     *
     * @param sensorId The id of the sensor to remove.
     * @return <b>true</b> if the sensor could be removed, <b>false</b> otherwise.
     */
    public boolean removeSensor(long sensorId) {
        // Only the first sensor with a matching id is removed. Returning right after the remove
        // means the iterator is never advanced over the changed list.
        for (Object obj : sensors) {
            Sensor sensor = (Sensor)obj;
            if (sensor.id == sensorId) {
                sensors.remove(sensor);
                return true;
            }
        }
        return false;
    }

    public String getType() {
        return type;
    }

    // Properly set iconResId when type is set.
    public void setType(String type) {
        this.type = type;
        // Every match overwrites iconResId, so the last matching index wins. With no match, the
        // previous icon stays rather than being reset to the default.
        if (this.type != null && roomTypeNames != null) {
            for (int idx = 0; idx < roomTypeNames.length; idx++) {
                if (roomTypeNames[idx].equals(this.type)) {
                    iconResId = roomIcons[idx];
                }
            }
        }
    }

    /**
     * Removes a Vent from the Room.
     *
     * @param ventId The id of the vent to remove.
     * @return <b>true</b> if the vent could be removed, <b>false</b> otherwise.
     */
    public boolean removeVent(long ventId) {
        // Same pattern as removeSensor: the first matching vent is removed and the loop ends at
        // once.
        for (Object obj : vents) {
            Vent vent = (Vent)obj;
            if (vent.id == ventId) {
                vents.remove(vent);
                return true;
            }
        }
        return false;
    }

    public boolean hasSensors() {
        return (sensors.size() > 0);
    }

    public boolean hasVents() {
        return (vents.size() > 0);
    }

    /**
     * Returns the room's own list, so changes made by a caller change the room.
     */
    public List<Sensor> getSensors() {
        return sensors;
    }

    public List<Vent> getVents() {
        return vents;
    }

    @Override
    public String toString() {
        return name;
    }
}
