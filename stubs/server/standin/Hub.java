// Stand-in for the hub and the cloud (test code, not the app): the hub. It keeps the home, the prefs,
// the devices and the alerts in memory, changes them as the app asks and answers /api/v1/... .
package standin;

import static standin.Json.obj;
import static standin.StandIn.err;
import static standin.StandIn.list;
import static standin.StandIn.num;
import static standin.StandIn.ok;

import standin.StandIn.Call;
import standin.StandIn.Reply;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Hub {
    String serial;      // null: no hub on the network
    String password;    // hub_pwd; null until set
    String owner;       // email of the account whose cloud_authorization the hub accepts
    String nestToken;
    int betaVents;      // > 0: POST /v1/vent offers that many new vents as a beta_vents list
    final Set<String> tokens = new HashSet<>();
    Map<String, Object> home;
    Map<String, Object> prefs;
    final List<Map<String, Object>> alerts = new ArrayList<>();
    final List<Map<String, Object>> unassignedVents = new ArrayList<>();
    final List<Map<String, Object>> nestThermostats = new ArrayList<>();
    final Map<Long, Map<String, Object>> statusOverrides = new HashMap<>();
    private long nextId = 1;

    Hub() {
        factoryReset();
    }

    /** What a factory reset leaves: serial and password; no tokens, no home, default prefs. */
    void factoryReset() {
        tokens.clear();
        alerts.clear();
        unassignedVents.clear();
        statusOverrides.clear();
        nestToken = null;
        home = obj("name", "Home", "time_zone", null, "zones", new ArrayList<>());
        prefs = obj("mode", "off", "away", false, "scenes_enabled", false, "schedules_enabled", false,
                "system_state", "setup", "pelbelia_control", "control_stats_and_vents",
                "away_temp_low", 12.0, "away_temp_high", 30.0, "away_schedules", new ArrayList<>(),
                "scenes", new ArrayList<>(),
                "active_scene", obj("current_scene_id", 0L, "scheduled_scene_id", 0L, "scene_overridden_time", null),
                "thermostat_prefs", new ArrayList<>(), "room_prefs", new ArrayList<>());
    }

    long newId() {
        return nextId++;
    }

    Reply handle(Call c, boolean relayed) {
        String route = c.method + " " + c.path.replaceAll("/\\d+", "/#");
        long id = c.path.matches(".*/\\d+") ? Long.parseLong(c.path.substring(c.path.lastIndexOf('/') + 1)) : 0;
        Map<String, Object> b = c.body;
        if (!route.equals("POST /v1/token") && !route.equals("GET /v1/is-pwd-set") && !relayed
                && !tokens.contains(c.token)) {
            return err(401, "Invalid token.");
        }
        Map<String, Object> room = findRoom(id);
        switch (route) {
            case "POST /v1/token": return token(b);
            case "GET /v1/is-pwd-set": return ok(obj("is_pwd_set", password != null));
            case "GET /v1/structure": return ok(obj("home", home));
            case "GET /v1/prefs": return ok(prefs);
            case "GET /v1/status": return ok(status());
            case "GET /v1/alerts": return ok(obj("alerts", alerts));
            case "PUT /v1/start_pelbelia":
                prefs.put("system_state", "run");
                return prefsReply();
            case "PUT /v1/mode": {
                String mode = String.valueOf(b.get("mode"));
                if (!Arrays.asList("heat", "cool", "off", "auto").contains(mode)) return err(400, "Unknown mode.");
                prefs.put("mode", mode);
                for (Map<String, Object> t : list(prefs, "thermostat_prefs")) t.put("mode", mode);
                if (Boolean.TRUE.equals(b.get("default_setpoints"))) {
                    for (Map<String, Object> p : list(prefs, "room_prefs")) p.put("setpoint", defaultSetpoint());
                    for (Map<String, Object> t : list(prefs, "thermostat_prefs")) t.put("setpoint", defaultSetpoint());
                }
                return prefsReply();
            }
            case "PUT /v1/away": case "PUT /v1/away_temp_range": case "PUT /v1/schedules_enabled":
            case "PUT /v1/scenes_enabled": case "PUT /v1/pelbelia_control": case "PUT /v1/system_state":
                for (Map.Entry<String, Object> e : b.entrySet()) {
                    if (!prefs.containsKey(e.getKey())) return err(400, "Unknown field " + e.getKey() + ".");
                    if (e.getKey().equals("pelbelia_control") && !Arrays.asList("control_stats_and_vents",
                            "control_vents_only", "no_control").contains(e.getValue())
                            || e.getKey().equals("system_state")
                            && !Arrays.asList("run", "setup", "statonly").contains(e.getValue())) {
                        return err(400, "Unknown value " + e.getValue() + ".");
                    }
                    prefs.put(e.getKey(), e.getValue());
                }
                return prefsReply();
            case "PUT /v1/active_scene": return activate(num(b.get("id")));
            case "POST /v1/scene": {
                Map<String, Object> scene = new LinkedHashMap<>(b);
                scene.put("id", newId());
                numberEntries(scene);
                list(prefs, "scenes").add(scene);
                Map<String, Object> reply = new LinkedHashMap<>(prefsReply().json());
                reply.put("id", scene.get("id"));
                return ok(reply);
            }
            case "PUT /v1/scene/#": case "DELETE /v1/scene/#": {
                Map<String, Object> scene = byId(list(prefs, "scenes"), id);
                if (scene == null) return err(404, "No such scene.");
                if (c.method.equals("PUT")) {
                    scene.putAll(b);
                    scene.put("id", id);
                    numberEntries(scene);
                    String warning = clash(scene);
                    if (warning != null) {
                        Map<String, Object> reply = new LinkedHashMap<>(prefsReply().json());
                        reply.put("error", warning);
                        return ok(reply);
                    }
                } else {
                    list(prefs, "scenes").remove(scene);
                    Map<String, Object> active = StandIn.map(prefs.get("active_scene"));
                    for (String key : new String[] {"current_scene_id", "scheduled_scene_id"}) {
                        if (num(active.get(key)) == id) active.put(key, 0L);
                    }
                }
                return prefsReply();
            }
            case "POST /v1/away_schedule": {
                Map<String, Object> s = new LinkedHashMap<>(b);
                s.put("id", newId());
                list(prefs, "away_schedules").add(s);
                return ok(s);
            }
            case "PUT /v1/away_schedule/#": case "DELETE /v1/away_schedule/#": {
                Map<String, Object> s = byId(list(prefs, "away_schedules"), id);
                if (s == null) return err(404, "No such away schedule.");
                if (c.method.equals("DELETE")) {
                    list(prefs, "away_schedules").remove(s);
                    return ok(obj());
                }
                s.putAll(b);
                s.put("id", id);
                return ok(s);
            }
            case "PUT /v1/room_prefs": case "PUT /v1/thermostat_prefs": {
                String key = c.path.substring("/v1/".length());
                for (Object o : (List<?>) b.getOrDefault(key, new ArrayList<>())) {
                    Map<String, Object> change = StandIn.map(o);
                    Map<String, Object> pref = byId(list(prefs, key), num(change.getOrDefault("id", change.get("room_id"))));
                    if (pref == null) return err(404, "No such room or thermostat.");
                    change.remove("room_id");
                    pref.putAll(change);
                }
                return prefsReply();
            }
            case "PUT /v1/home":
                for (String key : new String[] {"time_zone", "name"}) if (b.containsKey(key)) home.put(key, b.get(key));
                return ok(obj("home", home));
            case "POST /v1/room": {
                Map<String, Object> zone = byId(list(home, "zones"), num(b.get("zone_id")));
                if (zone == null) return err(404, "No such zone.");
                return ok(addRoom(zone, (String) b.get("name"), (String) b.get("type"), (String) b.get("floor")));
            }
            case "PUT /v1/room/#": case "DELETE /v1/room/#": case "PUT /v1/room-finished/#": {
                if (room == null) return err(404, "No such room.");
                if (c.method.equals("DELETE")) {
                    for (Map<String, Object> zone : list(home, "zones")) list(zone, "rooms").remove(room);
                    dropPrefs(id);
                    return ok(obj());
                }
                if (route.startsWith("PUT /v1/room-finished")) return ok(obj());
                for (String key : new String[] {"name", "type", "floor"}) if (b.containsKey(key)) room.put(key, b.get(key));
                return ok(room);
            }
            case "POST /v1/sensor": case "POST /v1/vent": {
                room = findRoom(num(b.get("room_id")));
                if (room == null) return err(404, "No such room.");
                if (route.endsWith("sensor")) return ok(addDevice(room, "sensors"));
                if (betaVents == 0) return ok(addDevice(room, "vents"));
                while (unassignedVents.size() < betaVents) unassignedVents.add(newDevice("vents"));
                List<Object> offered = new ArrayList<>();
                for (Map<String, Object> v : unassignedVents) {
                    Map<String, Object> entry = new LinkedHashMap<>(v);
                    entry.put("room_id", 0L);
                    offered.add(entry);
                }
                return ok(obj("beta_vents", offered));
            }
            case "PUT /v1/vent/#": {
                Map<String, Object> target = findRoom(num(b.get("room_id")));
                Map<String, Object> vent = byId(unassignedVents, id);
                if (vent == null) vent = removeDevice("vents", id);
                else unassignedVents.remove(vent);
                if (vent == null || target == null) return err(404, "No such vent or room.");
                list(target, "vents").add(vent);
                return ok(vent);
            }
            case "DELETE /v1/sensor/#": case "DELETE /v1/vent/#":
                return removeDevice(route.contains("sensor") ? "sensors" : "vents", id) == null
                        ? err(404, "No such device.") : ok(obj());
            case "PUT /v1/close-out-sensor": case "PUT /v1/confirm-sensor-received-pairing-done":
            case "PUT /v1/sensor-reset-by-user":
                return ok(obj());
            case "POST /v1/zone": {
                Map<String, Object> system = new LinkedHashMap<>(b);
                system.remove("name");
                return ok(addZone((String) b.get("name"), system));
            }
            case "PUT /v1/zone/#": case "DELETE /v1/zone/#": {
                Map<String, Object> zone = byId(list(home, "zones"), id);
                if (zone == null) return err(404, "No such zone.");
                if (c.method.equals("PUT")) {
                    if (b.containsKey("name")) zone.put("name", b.get("name"));
                    return ok(zone);
                }
                list(home, "zones").remove(zone);
                for (Map<String, Object> r : list(zone, "rooms")) dropPrefs(num(r.get("id")));
                if (zone.get("thermostat") != null) dropPrefs(num(StandIn.map(zone.get("thermostat")).get("id")));
                return ok(obj());
            }
            case "POST /v1/zen": case "POST /v1/sensi": {
                Map<String, Object> zone = byId(list(home, "zones"), num(b.get("zone_id")));
                if (zone == null) return err(404, "No such zone.");
                boolean zen = route.endsWith("zen");
                long tid = newId();
                setThermostat(zone, tid, zen ? "Zen" : "Sensi",
                        zen ? String.format("Z%06d", tid) : String.valueOf(b.get("serial_number")));
                return ok(obj());
            }
            case "POST /v1/nest/token": {
                String t = (String) b.get("nest_token");
                nestToken = t == null || t.isEmpty() ? null : t;
                return ok(obj());
            }
            case "GET /v1/nest/discover":
                // Only a linked account (a token sent) shows its thermostats.
                return ok(obj("thermostats", nestToken == null ? new ArrayList<>() : nestThermostats));
            case "PUT /v1/thermostat/#": {
                Map<String, Object> found = null;
                for (Map<String, Object> t : nestThermostats) if (num(t.get("thermostat_id")) == id) found = t;
                Map<String, Object> zone = byId(list(home, "zones"), num(b.get("zone_id")));
                if (found == null || zone == null) return err(404, "No such thermostat or zone.");
                nestThermostats.remove(found);
                return ok(setThermostat(zone, id, "Nest", (String) found.get("serial_number")));
            }
            case "PUT /v1/factory_reset":
                factoryReset();
                return ok(obj());
            default:
                return err(404, "No such request: " + c.method + " " + c.path);
        }
    }

    private Reply token(Map<String, Object> b) {
        if (b.get("hub_pwd") instanceof String) {
            if (password == null) password = (String) b.get("hub_pwd");
            if (!password.equals(b.get("hub_pwd"))) return err(401, "The Smart Hub password is not correct.");
        } else {
            String email = StandIn.cloud.emailFor(b.get("cloud_authorization"));
            if (email == null || owner != null && !owner.equals(email)) {
                return err(401, "This account cannot sign in to this Smart Hub.");
            }
            StandIn.cloud.link(email, this);
        }
        String token = StandIn.newToken();
        tokens.add(token);
        return ok(obj("token", token));
    }

    private Reply activate(long id) {
        Map<String, Object> scene = byId(list(prefs, "scenes"), id);
        if (id != 0 && scene == null) return err(404, "No such scene.");
        Map<String, Object> active = StandIn.map(prefs.get("active_scene"));
        long scheduled = num(active.get("scheduled_scene_id"));
        active.put("current_scene_id", id);
        active.put("scene_overridden_time", scheduled != 0 && scheduled != id ? StandIn.now() : null);
        if (scene != null) {
            for (String key : new String[] {"thermostat_prefs", "room_prefs"}) {
                for (Map<String, Object> change : list(scene, key)) {
                    Map<String, Object> pref = byId(list(prefs, key), num(change.get("id")));
                    if (pref != null) pref.putAll(change);
                }
            }
        }
        return prefsReply();
    }

    /** The whole prefs document, with the zones' algorithm status, for replies the app applies as prefs. */
    private Reply prefsReply() {
        Map<String, Object> reply = new LinkedHashMap<>(prefs);
        reply.put("algorithm_status", algorithmStatus());
        return ok(reply);
    }

    /** Saved, but warned of: an entry that starts on the same day and time as another scene's entry. */
    private String clash(Map<String, Object> scene) {
        for (Map<String, Object> other : list(prefs, "scenes")) {
            if (other == scene) continue;
            for (Map<String, Object> mine : list(scene, "schedules")) {
                for (Map<String, Object> theirs : list(other, "schedules")) {
                    if (!String.valueOf(mine.get("day")).equals(theirs.get("day"))
                            || !String.valueOf(mine.get("start_time")).equals(theirs.get("start_time"))) continue;
                    String day = String.valueOf(mine.get("day"));
                    String[] time = String.valueOf(mine.get("start_time")).split(":");
                    int hour = Integer.parseInt(time[0]);
                    return String.format("%s and %s are both scheduled for %s at %d:%s %s.", scene.get("name"),
                            other.get("name"), Character.toUpperCase(day.charAt(0)) + day.substring(1),
                            hour % 12 == 0 ? 12 : hour % 12, time[1], hour < 12 ? "AM" : "PM");
                }
            }
        }
        return null;
    }

    private void numberEntries(Map<String, Object> scene) {
        for (Map<String, Object> entry : list(scene, "schedules")) {
            if (num(entry.get("id")) == 0) entry.put("id", newId());
        }
    }

    double defaultSetpoint() {
        return "cool".equals(prefs.get("mode")) ? 24.0 : 21.0;
    }

    Map<String, Object> addZone(String name, Map<String, Object> system) {
        Map<String, Object> zone = obj("id", newId(), "name", name);
        zone.putAll(system);
        zone.put("rooms", new ArrayList<>());
        list(home, "zones").add(zone);
        return zone;
    }

    Map<String, Object> addRoom(Map<String, Object> zone, String name, String type, String floor) {
        Map<String, Object> room = obj("id", newId(), "name", name, "floor", floor, "type", type,
                "sensors", new ArrayList<>(), "vents", new ArrayList<>());
        list(zone, "rooms").add(room);
        List<Map<String, Object>> roomPrefs = list(prefs, "room_prefs");
        roomPrefs.add(obj("id", room.get("id"), "ignore", false, "priority", 0L, "ui_position", (long) roomPrefs.size(),
                "setpoint", defaultSetpoint(), "relative_setpoint", 0L));
        return room;
    }

    Map<String, Object> addDevice(Map<String, Object> room, String kind) {
        Map<String, Object> device = newDevice(kind);
        list(room, kind).add(device);
        return device;
    }

    private Map<String, Object> newDevice(String kind) {
        long id = newId();
        // The serial number and sticker code are made from the new id, not read from a device:
        // vent id 7 gives "V000007" and "0007", and sensor id 12345 gives "S012345" and "2345".
        return obj("id", id, "serial_number", String.format("%s%06d", kind.equals("sensors") ? "S" : "V", id),
                "sticker_code", String.format("%04d", id % 10000), "installation_date", StandIn.now());
    }

    Map<String, Object> setThermostat(Map<String, Object> zone, long id, String type, String serialNumber) {
        if (zone.get("thermostat") != null) dropPrefs(num(StandIn.map(zone.get("thermostat")).get("id")));
        Map<String, Object> t = obj("id", id, "type", type, "serial_number", serialNumber,
                "installation_date", StandIn.now());
        zone.put("thermostat", t);
        list(prefs, "thermostat_prefs").add(obj("id", id, "setpoint", defaultSetpoint(), "mode", prefs.get("mode"),
                "fan", "auto"));
        return t;
    }

    Map<String, Object> addNestThermostat(String name) {
        long id = newId();
        Map<String, Object> t = obj("name", name, "thermostat_id", id, "struct_name", home.get("name"),
                "serial_number", String.format("N%06d", id));
        nestThermostats.add(t);
        return t;
    }

    Map<String, Object> findRoom(long id) {
        for (Map<String, Object> zone : list(home, "zones")) {
            Map<String, Object> room = byId(list(zone, "rooms"), id);
            if (room != null) return room;
        }
        return null;
    }

    private Map<String, Object> removeDevice(String kind, long id) {
        for (Map<String, Object> zone : list(home, "zones")) {
            for (Map<String, Object> room : list(zone, "rooms")) {
                Map<String, Object> device = byId(list(room, kind), id);
                if (device != null) {
                    list(room, kind).remove(device);
                    return device;
                }
            }
        }
        return null;
    }

    /** Drops the prefs of a room or thermostat that is gone, also from the scenes. */
    private void dropPrefs(long id) {
        list(prefs, "room_prefs").removeIf(p -> num(p.get("id")) == id);
        list(prefs, "thermostat_prefs").removeIf(p -> num(p.get("id")) == id);
        for (Map<String, Object> scene : list(prefs, "scenes")) {
            list(scene, "room_prefs").removeIf(p -> num(p.get("id")) == id);
        }
    }

    static Map<String, Object> byId(List<Map<String, Object>> items, long id) {
        for (Map<String, Object> item : items) if (num(item.get("id")) == id) return item;
        return null;
    }

    private List<Object> algorithmStatus() {
        String mode = String.valueOf(prefs.get("mode"));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> zone : list(home, "zones")) {
            out.add(obj("zone_id", zone.get("id"), "mode_transition",
                    mode.equals("heat") || mode.equals("cool") ? mode : "off"));
        }
        return out;
    }

    /** Every device reports now; rooms sit half a degree short of their setpoint while heating or cooling. */
    Map<String, Object> status() {
        String now = StandIn.now();
        String mode = String.valueOf(prefs.get("mode"));
        boolean running = !Boolean.TRUE.equals(prefs.get("away")) && (mode.equals("heat") || mode.equals("cool"));
        List<Object> thermostats = new ArrayList<>(), rooms = new ArrayList<>(), sensors = new ArrayList<>(),
                vents = new ArrayList<>();
        for (Map<String, Object> zone : list(home, "zones")) {
            if (zone.get("thermostat") != null) {
                long tid = num(StandIn.map(zone.get("thermostat")).get("id"));
                Map<String, Object> pref = byId(list(prefs, "thermostat_prefs"), tid);
                double set = pref != null && pref.get("setpoint") instanceof Number
                        ? ((Number) pref.get("setpoint")).doubleValue() : defaultSetpoint();
                thermostats.add(report(obj("id", tid, "fan", pref == null ? "auto" : pref.get("fan"),
                        "mode", pref == null ? mode : pref.get("mode"), "remote_time", now, "temp", set, "set", set)));
            }
            for (Map<String, Object> room : list(zone, "rooms")) {
                Map<String, Object> pref = byId(list(prefs, "room_prefs"), num(room.get("id")));
                double set = pref != null && pref.get("setpoint") instanceof Number
                        ? ((Number) pref.get("setpoint")).doubleValue() : defaultSetpoint();
                boolean open = running && !(pref != null && Boolean.TRUE.equals(pref.get("ignore")));
                double temp = open ? set + (mode.equals("heat") ? -0.5 : 0.5) : set;
                if (!list(room, "sensors").isEmpty()) {
                    // Humidity and pressure are fixed at 45.0 and 1013.0 for every room, sensor
                    // and vent, and temperatures are derived from the setpoint, so none of these
                    // figures is a measured reading.
                    rooms.add(report(obj("id", room.get("id"), "temp", temp, "humidity", 45.0, "pressure", 1013.0,
                            "remote_time", now)));
                }
                for (Map<String, Object> s : list(room, "sensors")) {
                    sensors.add(report(obj("id", s.get("id"), "humidity", 45.0, "motion", 0L, "pressure", 1013.0,
                            "remote_time", now, "temp1", temp, "temp2", temp)));
                }
                for (Map<String, Object> v : list(room, "vents")) {
                    vents.add(report(obj("id", v.get("id"), "vbat", 3.0, "open", open ? 100L : 0L,
                            "open_command", open ? 100L : 0L, "pressure", 1013.0, "remote_time", now, "temp", temp)));
                }
            }
        }
        return obj("algorithm_status", algorithmStatus(), "thermostat_status", thermostats, "room_status", rooms,
                "sensor_status", sensors, "vent_status", vents);
    }

    /** A status entry with what a test set for that device (StandIn.setStatus). */
    private Map<String, Object> report(Map<String, Object> entry) {
        Map<String, Object> changes = statusOverrides.get(num(entry.get("id")));
        if (changes != null) entry.putAll(changes);
        return entry;
    }
}
