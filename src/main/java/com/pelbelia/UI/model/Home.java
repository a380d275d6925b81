/*
 * Builds an in-memory model of a home from a JSON response. parse walks home.zones, turning each
 * zone object into a Thermostat and each entry of its rooms array into a Room tagged with that
 * zone's id. Zones and rooms are kept in two flat lists, and a room links back to its zone only
 * through systemId, which getRoomsForZone filters on. Lookups scan the lists linearly and return
 * the first match or null. getZones and getRooms return the live lists, so a caller's edits change
 * this home.
 */
package com.pelbelia.UI.model;

import android.text.TextUtils;

import com.pelbelia.UI.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a home (config) object
 */
public class Home {
    /**
     * Set only when the response holds a "home" object; isHome reports it.
     */
    private boolean hasHome = false;

    /**
     * Kept as "Home" only when there is no home object; otherwise parse replaces it with the name
     * value.
     */
    private String name = "Home";
    public TimeZoneOption timeZone;
    /**
     * Both lists are raw and hold Thermostat and Room objects respectively; each method casts on
     * read.
     */
    private List zones = new ArrayList();
    private List rooms = new ArrayList();

    /**
     * Returns the first zone whose id matches, or null.
     */
    public Thermostat getZone(long zoneId) {
        for(Object o : zones) {
            Thermostat zone = (Thermostat) o;
            if(zone.id == zoneId)
                return zone;
        }
        return null;
    }

    /**
     * json must not be null, because optJSONObject is called on it directly. Without a "home"
     * object the result is an empty home with isHome() false.
     */
    public static Home parse(JSONObject json) {
        Home home = new Home();
        JSONObject homeJson = json.optJSONObject("home");
        if(homeJson != null) {
            home.hasHome = true;
            home.name = AppUtils.nullifyNullString(homeJson.optString("name"));

            String timeZoneString = AppUtils.nullifyNullString(homeJson.optString("time_zone"));
            // timeZone stays null when the value is missing or empty. TimeZone.getTimeZone returns
            // GMT for an ID it does not recognise.
            if(!TextUtils.isEmpty(timeZoneString)) {
                home.timeZone = new TimeZoneOption(TimeZone.getTimeZone(timeZoneString));
            }

            JSONArray zonesJson = homeJson.optJSONArray("zones");
            if (zonesJson != null) {
                for (int i = 0; i < zonesJson.length(); i++) {
                    JSONObject zoneJson = zonesJson.optJSONObject(i);
                    // An entry that is not an object holds no zone and no rooms.
                    if(zoneJson == null)
                        continue;
                    // A zone is added only when fromJson returns one, yet the rooms of the same
                    // object are still read.
                    Thermostat zone = Thermostat.fromJson(zoneJson);
                    if(zone != null)
                        home.zones.add(zone);

                    JSONArray roomsJson = zoneJson.optJSONArray("rooms");
                    if(roomsJson != null) {
                        for(int j=0; j<roomsJson.length(); j++) {
                            JSONObject roomJson = roomsJson.optJSONObject(j);
                            // Each room is tagged with the zone's id so that getRoomsForZone can
                            // find it later.
                            Room room = Room.parse(roomJson, zone.id);
                            if(room != null)
                                home.addRoom(room);
                        }
                    }
                }
            }
        }
        return home;
    }

    public Room addRoom(Room room) {
        rooms.add(room);
        return room;
    }

    /**
     * An id of -1 means unassigned and is replaced with the current list size, e.g. with two zones
     * already present the new zone gets id 2. Duplicate ids are not checked.
     */
    public void addZone(Thermostat zone) {
        if(zone.id == -1)
            zone.id = zones.size();

        zones.add(zone);
    }

    public boolean isHome() {
        return hasHome;
    }

    public Room findRoomById(long id) {
        for(Object o : rooms) {
            Room room = (Room) o;
            if(room.getId() == id)
                return room;
        }
        return null;
    }

    public List<Thermostat> getZones() {
        return zones;
    }

    @Override
    public String toString() {
        return name;
    }

    public void removeRoom(Room room) {
        rooms.remove(room);
    }

    /**
     * Keeps only the zones that have thermostatInfo, in zone order, and returns a new list rather
     * than the live one.
     */
    public List<Thermostat> getNamedZones() {
        List filtered = new ArrayList(zones.size());
        for(Object o : zones) {
            Thermostat zone = (Thermostat) o;
            if(zone.thermostatInfo != null)
                filtered.add(zone);
        }
        return filtered;
    }

    /**
     * Matches on the systemId that parse gave each room from its zone.
     */
    public List<Room> getRoomsForZone(long zoneId) {
        List filtered = new ArrayList();
        for(Object o : rooms) {
            Room room = (Room) o;
            if(room.systemId == zoneId)
                filtered.add(room);
        }
        return filtered;
    }

    /**
     * Searches room by room in list order and returns the first sensor with the id, or null when
     * none has it.
     */
    public Sensor findSensor(long id) {
        for(Object o : rooms) {
            Room room = (Room) o;
            for(Object so : room.getSensors()) {
                Sensor sensor = (Sensor) so;
                if(sensor.id == id)
                    return sensor;
            }
        }
        return null;
    }

    /**
     * Collects the thermostatInfo of each zone that has one, in zone order, into a new list.
     */
    public List getZoneNames() {
        List names = new ArrayList(zones.size());
        for(Object o : zones) {
            Thermostat zone = (Thermostat) o;
            if(zone.thermostatInfo != null)
                names.add(zone.thermostatInfo);
        }
        return names;
    }

    public Vent findVent(long id) {
        for(Object o : rooms) {
            Room room = (Room) o;
            for(Object so : room.getVents()) {
                Vent vent = (Vent) so;
                if(vent.id == id)
                    return vent;
            }
        }
        return null;
    }

    /**
     * Returns true as soon as any zone has thermostatInfo.
     */
    public boolean hasConnectedDevices() {
        for(Object o : zones) {
            Thermostat zone = (Thermostat) o;
            if(zone.thermostatInfo != null)
                return true;
        }
        return false;
    }

    /**
     * The type must equal the literal exactly, case included; hasNest and hasZen work the same
     * way.
     */
    public boolean hasSensi() {
        for(Object o : zones) {
            Thermostat zone = (Thermostat) o;
            if(zone.thermostatInfo != null && "Sensi".equals(zone.thermostatInfo.type))
                return true;
        }
        return false;
    }

    public boolean hasNest() {
        for(Object o : zones) {
            Thermostat zone = (Thermostat) o;
            if(zone.thermostatInfo != null && "Nest".equals(zone.thermostatInfo.type))
                return true;
        }
        return false;
    }

    public boolean hasZen() {
        for(Object o : zones) {
            Thermostat zone = (Thermostat) o;
            if(zone.thermostatInfo != null && "Zen".equals(zone.thermostatInfo.type))
                return true;
        }
        return false;
    }

    public List<Room> getRooms() {
        return rooms;
    }

    public int countSensors() {
        int sensorCount = 0;
        for(Object o : rooms) {
            Room room = (Room) o;
            sensorCount += room.getSensors().size();
        }
        return sensorCount;
    }

    public int countVents() {
        int ventCount = 0;
        for(Object o : rooms) {
            Room room = (Room) o;
            ventCount += room.getVents().size();
        }
        return ventCount;
    }

    /**
     * Writes counts only. For example, two rooms holding 3 and 1 sensors give "rooms" 2 and
     * "sensors" 4, the same totals that countSensors and countVents return.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("rooms", rooms.size());
            int sensorCount = 0, ventCount = 0;
            for(Object ob : rooms) {
                Room room = (Room) ob;
                sensorCount += room.getSensors().size();
                ventCount += room.getVents().size();
            }
            json.put("sensors", sensorCount);
            json.put("vents", ventCount);
        } catch (JSONException e) {
            // never happens
        }
        return json;
    }
}
