/*
 * Parses fixed hub JSON straight through the model classes, with no network or session involved.
 * json() turns the single-quoted fixtures into real JSON, and STRUCTURE and PREFS are shared by
 * several tests. The results are checked through the models' own getters, Scene's toJson,
 * Schedule's equals and TimeFormatter's relative dates.
 */
package com.pelbelia.UI.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelbelia.UI.format.TimeFormatter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The hub's JSON for the home structure, the prefs and the status, as the app parses it. */
@RunWith(RobolectricTestRunner.class)
public class ModelParseTest {
    /**
     * Two zones: zone 1 has thermostat 11 and room 101 with one sensor and two vents, one of which
     * has no serial; zone 2 has no thermostat and holds room 201.
     */
    static final String STRUCTURE = "{'home':{'name':'My Home','time_zone':'America/New_York','zones':["
            + "{'id':1,'name':'Upstairs','thermostat':{'id':11,'hardware_id':'ABC','installation_date':'2016-05-01 12:00:00'},"
            + "'rooms':[{'id':101,'name':'Kitchen','floor':'1',"
            + "'sensors':[{'id':1001,'serial_number':'S1'}],'vents':[{'id':2001,'serial_number':'V1'},{'id':2002}]}]},"
            + "{'id':2,'name':'Downstairs','rooms':[{'id':201,'name':'Den'}]}]}}";
    /**
     * Scene 2 has a colour and two schedule entries listed friday first; scene 1 has no colour,
     * and its only room pref holds just an id; the room prefs come under "rooms".
     */
    static final String PREFS = "{'mode':'heat','away':true,'scenes_enabled':true,'schedules_enabled':false,"
            + "'system_state':'statonly','pelbelia_control':'control_vents_only','away_temp_low':12.0,'away_temp_high':30.0,"
            + "'away_schedules':[{'id':4,'enabled':true,'local_start_time':'8:05','local_end_time':'17:30','monday':true,'sunday':false}],"
            + "'scenes':[{'id':2,'name':'Night','color':'#112233','thermostat_prefs':[{'id':11,'mode':'cool','fan':'on','setpoint':20.0}],"
            + "'room_prefs':[{'id':101,'setpoint':19.5,'ignore':true}],'schedules':[{'id':7,'day':'friday','start_time':'22:30'},"
            + "{'id':8,'day':'monday','start_time':'21:00'}]},"
            + "{'id':1,'name':'Morning','thermostat_prefs':[{'id':11,'mode':'heat','setpoint':21.0}],'room_prefs':[{'id':101}]}],"
            + "'active_scene':{'current_scene_id':2,'scheduled_scene_id':1,'scene_overridden_time':'2016-05-01 12:00:00'},"
            + "'thermostat_prefs':[{'id':11,'setpoint':21.0,'mode':'heat','fan':'auto'}],"
            + "'rooms':[{'id':101,'ignore':false,'priority':2,'ui_position':3,'setpoint':22.5}]}";

    static JSONObject json(String text) throws Exception {
        // Every single quote becomes a double quote, so fixture text cannot contain an apostrophe.
        return new JSONObject(text.replace('\'', '"'));
    }

    @Test
    public void homeStructureGivesZonesRoomsAndDevices() throws Exception {
        Home home = Home.parse(json(STRUCTURE));

        assertTrue(home.isHome());
        assertEquals("My Home", home.toString());
        assertEquals("America/New_York", home.timeZone.zone.getID());
        assertEquals(2, home.getZones().size());
        assertEquals(11, home.getZone(1).thermostatInfo.id);
        assertNull(home.getZone(2).thermostatInfo);
        Room kitchen = home.findRoomById(101);
        assertEquals("Kitchen", kitchen.toString());
        // A room's systemId is the id of the zone it sits in: 1 for Kitchen, 2 for Den.
        assertEquals(1, kitchen.systemId);
        assertEquals(1, kitchen.getSensors().size());
        assertEquals(2, kitchen.getVents().size());
        assertEquals(2, home.findRoomById(201).systemId);
        // An object without "home" parses to a Home that reports no home.
        assertFalse(Home.parse(new JSONObject()).isHome());
        // An entry that is no zone is passed over.
        assertEquals(301, Home.parse(json("{'home':{'zones':[null,{'id':3,'rooms':[{'id':301}]}]}}")).findRoomById(301).getId());
    }

    @Test
    public void prefsGiveModeAwayScenesAndRoomPrefs() throws Exception {
        // Each section of PREFS is read into the matching Thermostat2 field.
        Thermostat2 prefs = Thermostat2.parse(json(PREFS), true);

        assertEquals("heat", prefs.mode);
        assertTrue(prefs.away);
        assertTrue(prefs.scenesEnabled);
        assertFalse(prefs.schedulesEnabled);
        // The hub's "statonly" and "control_vents_only" map to enum values.
        assertEquals(SystemState.THERMOSTAT_ONLY, prefs.systemState);
        assertEquals(ControlLevel.VENTS_ONLY, prefs.pelbeliaControl);
        assertEquals(12.0, prefs.getAwayTempLow().getDegrees(), 0.01);
        assertEquals(30.0, prefs.getAwayTempHigh().getDegrees(), 0.01);

        AwaySchedule away = prefs.awaySchedules.get(0);
        // "8:05" splits into hour 8 and minute 5, so an hour without a leading zero still parses.
        assertEquals(8, away.startHour);
        assertEquals(5, away.startMinute);
        assertEquals(17, away.endHour);
        assertTrue(away.enabled);

        // Sorted by name; a scene without a colour keeps its room prefs, and one without thermostat
        // prefs its entries.
        assertEquals("Morning", prefs.scenes.get(0).toString());
        assertEquals(101, prefs.scenes.get(0).roomPrefs.get(0).getId());
        // This scene has no thermostat_prefs, yet its one schedule entry is kept.
        assertEquals(1, Schedule.parse(json("{'id':3,'schedules':[{'id':9,'day':'monday','start_time':'6:00'}]}")).entries.size());
        Schedule night = prefs.findScene(2);
        // "#112233" gains a full alpha byte, becoming 0xFF112233.
        assertEquals(0xFF112233, night.color);
        // The scene's mode comes from its thermostat pref, which is cool.
        assertEquals("cool", night.mode);
        assertTrue(night.roomPrefs.get(0).ignored);
        assertEquals(2, night.entries.size());
        // The first entry is monday at 21:00, although friday comes first in the JSON, so the
        // entries are reordered by day.
        ScheduleEntry first = night.entries.get(0);
        assertEquals("monday", ScheduleEntry.DAY_NAMES[first.day]);
        assertEquals(21, first.hour);

        assertEquals(2, prefs.currentSceneId);
        assertEquals(21.0, prefs.findThermostatPref(11).setpoint.getDegrees(), 0.01);
        // "rooms" stands in for "room_prefs".
        RoomSettings room = prefs.findRoomPref(101);
        assertEquals(22.5, room.setpoint.getDegrees(), 0.01);
        assertEquals(3, room.getUiPosition());
        // Null input gives null instead of an empty model.
        assertNull(Thermostat2.parse(null, true));
    }

    @Test
    public void statusGivesRoomReadingsAndHeatingOnlyWithAnOpenVent() throws Exception {
        Home home = Home.parse(json(STRUCTURE));
        // Vent 2001 is shut (open 0) and vent 2002 is 40 open; only zone 1 has an algorithm
        // status, and it is heat.
        SystemStatus status = SystemStatus.parse(json("{'algorithm_status':[{'zone_id':1,'mode_transition':'heat'}],"
                + "'room_status':[{'id':101,'temp':21.3,'humidity':45.0}],"
                + "'vent_status':[{'id':2001,'open':0},{'id':2002,'open':40}]}"));

        assertEquals(21.3, status.getRoomStatus(101).temperature, 0.01);
        assertEquals(45.0, status.getRoomStatus(101).humidity, 0.01);
        // Kitchen, in zone 1 with an open vent, reads HEAT; Den, in zone 2, reads OFF.
        assertEquals(HvacMode.HEAT, status.getHvacMode(home.findRoomById(101)));
        assertEquals(HvacMode.OFF, status.getHvacMode(home.findRoomById(201)));
    }

    @Test
    public void sceneToJsonIsWhatTheHubReceives() throws Exception {
        Schedule night = Thermostat2.parse(json(PREFS), true).findScene(2);

        JSONObject out = night.toJson();
        assertEquals("Night", out.getString("name"));
        // The colour goes out without "#" and without the alpha byte added on parsing.
        assertEquals("112233", out.getString("color"));
        JSONObject thermostat = out.getJSONArray("thermostat_prefs").getJSONObject(0);
        assertEquals(11, thermostat.getLong("id"));
        assertEquals("cool", thermostat.getString("mode"));
        JSONObject room = out.getJSONArray("room_prefs").getJSONObject(0);
        assertEquals(101, room.getLong("id"));
        assertTrue(room.getBoolean("ignore"));
        JSONArray entries = out.getJSONArray("schedules");
        assertEquals(2, entries.length());
        // The entries go out in their sorted order, with friday second.
        assertEquals("friday", entries.getJSONObject(1).getString("day"));

        night.mode = "off";
        // Once the scene's mode is off, no room prefs are sent.
        assertEquals(0, night.toJson().getJSONArray("room_prefs").length());
    }

    /** A scene with a room more than the saved one differs, either way round; the same scene is equal. */
    @Test
    public void aSceneWithAnExtraRoomPrefIsNotEqual() throws Exception {
        // The room_prefs array is left open, so each parse below closes it either directly or
        // after one more room.
        String night = "{'id':2,'name':'Night','color':'#112233','thermostat_prefs':[{'id':11,'mode':'cool','fan':'on'}],"
                + "'room_prefs':[{'id':101,'setpoint':19.5}";
        Schedule saved = Schedule.parse(json(night + "]}"));
        Schedule edited = Schedule.parse(json(night + ",{'id':201,'setpoint':20.0}]}"));

        assertTrue(saved.equals(Schedule.parse(json(night + "]}"))));
        // Equality is checked in both directions, so an extra room on either side makes the scenes
        // differ.
        assertFalse(saved.equals(edited));
        assertFalse(edited.equals(saved));
    }

    /** Whole local days are compared: yesterday is "Yesterday", the same day a year ago its full date. */
    @Test
    public void relativeTimeComparesWholeDays() {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        Calendar yearAgo = Calendar.getInstance();
        yearAgo.add(Calendar.YEAR, -1);

        assertTrue(TimeFormatter.relativeTime(yesterday, true).startsWith("Yesterday at "));
        // A date a year back gets the full "EEE. MMMM d 'at' h:mmaa" form in US English.
        assertEquals(new SimpleDateFormat("EEE. MMMM d 'at' h:mmaa", Locale.US).format(yearAgo.getTime()),
                TimeFormatter.relativeTime(yearAgo, true));
    }
}
