// Stand-in for the hub and the cloud (test code, not the app). One in-memory program plays the hub
// (https://127.0.0.1:60000/api and UDP discovery on 127.0.0.1:60010) and the cloud
// (https://cloud.smartair.example, https://cloud.climora.example and its /remote hub relay, on 127.0.0.1:443).
// Its state comes only from what the app sends and what a test seeds.
// Tests: start() (fresh state), seed...(), then read requests()/lastBody(); stop() when done.
// Start command: main() starts it with a seeded account and home and prints how to sign in.
package standin;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static java.nio.charset.StandardCharsets.UTF_8;
import static standin.Json.obj;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandIn {
    public static final String HOST = "127.0.0.1";
    public static final int CLOUD_PORT = 443, HUB_PORT = 60000, DISCOVERY_PORT = 60010;
    public static final String DISCOVERY_REQUEST = "REQUEST PELBELIA CONTROL MODULE";
    /** Name of the discovery thread; a stand-in loaded by another class loader (another Robolectric sandbox) is
     *  found by it and stopped before this one binds the ports. */
    private static final String THREAD = "standin-discovery";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static Hub hub = new Hub();
    static Cloud cloud = new Cloud(hub);
    private static final Object lock = new Object();
    private static final List<Call> calls = new ArrayList<>();
    private static final List<Object[]> failures = new ArrayList<>();
    private static volatile HttpsServer cloudServer, hubServer;
    private static DatagramChannel discovery;
    private static ExecutorService pool;

    private StandIn() {
    }

    /** A request that reached the stand-in (method "UDP" for a discovery datagram, its text under "text"). */
    public static final class Call {
        public final String method, path, token;
        public final Map<String, Object> body;

        Call(String method, String path, String token, Map<String, Object> body) {
            this.method = method;
            this.path = path;
            this.token = token;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + Json.write(body);
        }
    }

    record Reply(int status, Map<String, Object> json, byte[] raw) {
    }

    // ---- running ----

    /** Starts the stand-in if it is not running, and gives it fresh state. */
    public static void start() {
        if (cloudServer == null) {
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (t.getName().equals(THREAD)) {
                    t.interrupt();
                    try {
                        t.join(5000);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
            synchronized (StandIn.class) {
                try {
                    if (cloudServer == null) open();
                } catch (IOException | java.security.GeneralSecurityException e) {
                    stop();
                    throw new IllegalStateException("stand-in could not start: " + e, e);
                }
            }
        }
        reset();
    }

    public static synchronized void stop() {
        if (cloudServer != null) cloudServer.stop(0);
        if (hubServer != null) hubServer.stop(0);
        if (pool != null) pool.shutdownNow();
        try {
            if (discovery != null) discovery.close();
        } catch (IOException e) {
            // already closed
        }
        cloudServer = hubServer = null;
        discovery = null;
        pool = null;
    }

    /** Forgets everything: no accounts, no hub on the network, no requests seen. */
    public static void reset() {
        synchronized (lock) {
            hub = new Hub();
            cloud = new Cloud(hub);
            calls.clear();
            failures.clear();
        }
    }

    private static void open() throws IOException, java.security.GeneralSecurityException {
        String trustStore = System.getProperty("javax.net.ssl.trustStore");
        Path keys = (trustStore != null ? Paths.get(trustStore).getParent() : Paths.get("stubs", "tls"))
                .resolve("server.p12");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keys)) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        cloudServer = https(ssl, CLOUD_PORT, false);
        hubServer = https(ssl, HUB_PORT, true);
        DatagramChannel channel = DatagramChannel.open();
        discovery = channel;
        channel.bind(new InetSocketAddress(HOST, DISCOVERY_PORT));
        Thread t = new Thread(() -> discover(channel), THREAD);
        t.setDaemon(true);
        t.start();
    }

    private static HttpsServer https(SSLContext ssl, int port, boolean isHub) throws IOException {
        HttpsServer server = HttpsServer.create(new InetSocketAddress(HOST, port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", ex -> serve(ex, isHub));
        server.setExecutor(pool);
        server.start();
        return server;
    }

    private static void serve(HttpExchange ex, boolean isHub) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String text = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String token = auth != null && auth.startsWith("token=") ? auth.substring("token=".length()) : null;
            Reply reply;
            String serial;
            synchronized (lock) {
                reply = answer(ex.getRequestMethod(), path, token, text, isHub);
                serial = hub.serial;
            }
            byte[] out = reply.raw() != null ? reply.raw() : Json.write(reply.json()).getBytes(UTF_8);
            Headers headers = ex.getResponseHeaders();
            headers.set("Content-Type", reply.raw() != null ? "application/octet-stream" : "application/json; charset=utf-8");
            if (isHub || path.startsWith("/remote/")) {
                if (serial != null) headers.set("X-Hub-Serial-Number", serial);
                headers.set("X-Hub-Current-Timestamp", now());
            }
            ex.sendResponseHeaders(reply.status(), out.length);
            ex.getResponseBody().write(out);
        } finally {
            ex.close();
        }
    }

    private static Reply answer(String method, String path, String token, String text, boolean isHub) {
        Map<String, Object> body;
        try {
            Object value = text.isBlank() ? obj() : Json.parse(text);
            if (!(value instanceof Map)) throw new IllegalArgumentException("not an object");
            body = map(value);
        } catch (IllegalArgumentException e) {
            record(new Call(method, path, token, obj("text", text)));
            return err(400, "The body is not a JSON object.");
        }
        record(new Call(method, path, token, body));
        for (Iterator<Object[]> it = failures.iterator(); it.hasNext(); ) {
            Object[] f = it.next();
            if (f[0].equals(method) && matches(path, (String) f[1])) {
                it.remove();
                return err((Integer) f[2], (String) f[3]);
            }
        }
        try {
            if (!isHub) return cloud.handle(new Call(method, path, token, body));
            if (!path.startsWith("/api/")) return err(404, "No such request: " + method + " " + path);
            return hub.handle(new Call(method, path.substring("/api".length()), token, body), false);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return err(500, "The stand-in failed on " + method + " " + path + ": " + e);
        }
    }

    private static void discover(DatagramChannel channel) {
        try {
            ByteBuffer in = ByteBuffer.allocate(1024);
            while (true) {
                in.clear();
                SocketAddress from = channel.receive(in);
                String text = new String(in.array(), 0, in.position(), US_ASCII);
                String serial;
                synchronized (lock) {
                    record(new Call("UDP", "/discovery", null, obj("text", text)));
                    serial = hub.serial;
                }
                if (DISCOVERY_REQUEST.equals(text) && serial != null) {
                    channel.send(ByteBuffer.wrap(Json.write(obj("serial_number", serial)).getBytes(UTF_8)), from);
                }
            }
        } catch (IOException e) {
            // closed by stop(), or interrupted by a stand-in of another class loader
        } finally {
            synchronized (StandIn.class) {
                if (discovery == channel) stop();
            }
        }
    }

    /** A path matches "/v1/room" when it ends with it or goes on below it ("/api/v1/room/8"). */
    private static boolean matches(String path, String pathEnd) {
        return path.endsWith(pathEnd) || path.contains(pathEnd + "/");
    }

    private static void record(Call call) {
        calls.add(call);
        if (calls.size() > 2000) calls.remove(0);
    }

    // ---- seeding (tests and the start command) ----

    /** An account that can sign in to the cloud; returns its id. */
    public static long seedAccount(String email, String password, String firstName, String lastName) {
        synchronized (lock) {
            return num(cloud.addAccount(email, password, firstName, lastName, "5555550100").get("id"));
        }
    }

    /** Puts the hub on the network with its serial and password; ownerEmail (or null) is the account whose
     *  cloud_authorization the hub and the /remote relay accept. */
    public static void seedHub(String serial, String password, String ownerEmail) {
        synchronized (lock) {
            hub.serial = serial;
            hub.password = password;
            if (ownerEmail != null) cloud.link(ownerEmail, hub);
        }
    }

    /** A home built through the hub's own requests: two zones with a thermostat each, three rooms with a
     *  sensor and a vent each, mode heat, one active scene with schedules, one away schedule, running. */
    public static void seedHome() {
        synchronized (lock) {
            hubCall("PUT", "/v1/home", obj("name", "My Home", "time_zone", "America/New_York"));
            hubCall("PUT", "/v1/mode", obj("mode", "heat"));
            List<Object> thermostatPrefs = new ArrayList<>(), roomPrefs = new ArrayList<>();
            String[][] rooms = {{"Upstairs", "Bedroom", "Master Bedroom", "2nd Floor"},
                    {"Downstairs", "Kitchen", "Kitchen", "1st Floor"}, {"Downstairs", "Living Room", "Living Room", "1st Floor"}};
            Map<String, Object> zone = null;
            for (String[] r : rooms) {
                if (zone == null || !zone.get("name").equals(r[0])) {
                    zone = hubCall("POST", "/v1/zone", obj("name", r[0], "blower_type", "single_stage",
                            "power_source", "gas", "system_size", 3.0, "age", 5L, "model_number", "FX-300"));
                    hubCall("POST", "/v1/sensi", obj("zone_id", zone.get("id"), "serial_number", "TS-" + zone.get("id")));
                    thermostatPrefs.add(obj("id", map(zone.get("thermostat")).get("id"), "mode", "heat", "fan", "auto"));
                }
                Map<String, Object> room = hubCall("POST", "/v1/room",
                        obj("type", r[2], "name", r[1], "floor", r[3], "zone_id", zone.get("id")));
                hubCall("POST", "/v1/sensor", obj("room_id", room.get("id")));
                hubCall("POST", "/v1/vent", obj("room_id", room.get("id")));
                roomPrefs.add(obj("id", room.get("id"), "setpoint", 21.5, "ignore", false));
            }
            List<Object> schedules = new ArrayList<>();
            for (String day : new String[] {"monday", "tuesday", "wednesday", "thursday", "friday"}) {
                schedules.add(obj("day", day, "start_time", "7:00"));
            }
            Map<String, Object> prefs = hubCall("POST", "/v1/scene", obj("name", "Morning", "color", "4B81FE",
                    "thermostat_prefs", thermostatPrefs, "room_prefs", roomPrefs, "schedules", schedules));
            hubCall("PUT", "/v1/active_scene", obj("id", prefs.get("id")));
            hubCall("PUT", "/v1/scenes_enabled", obj("scenes_enabled", true));
            hubCall("PUT", "/v1/schedules_enabled", obj("schedules_enabled", true));
            hubCall("POST", "/v1/away_schedule", obj("enabled", false, "local_start_time", "8:00",
                    "local_end_time", "17:30", "sunday", false, "monday", true, "tuesday", true, "wednesday", true,
                    "thursday", true, "friday", true, "saturday", false));
            hubCall("PUT", "/v1/start_pelbelia", obj());
        }
    }

    /** A request to the hub as its own panel would make it (no token; not among requests()), e.g. a test's
     *  ("DELETE", "/v1/zone/" + id("Upstairs"), obj()); fails unless the hub answers 200. */
    public static Map<String, Object> hubCall(String method, String path, Map<String, Object> body) {
        synchronized (lock) {
            Reply reply = hub.handle(new Call(method, path, null, body), true);
            if (reply.status() != 200) throw new IllegalStateException(method + " " + path + ": " + Json.write(reply.json()));
            return reply.json();
        }
    }

    /** A new cloud session for the account (its cloud_authorization), as a sign-in would give. */
    public static String signIn(String email) {
        synchronized (lock) {
            Map<String, Object> account = cloud.accounts.get(email.toLowerCase(java.util.Locale.US));
            if (account == null) throw new IllegalArgumentException("no account " + email);
            return (String) cloud.signIn(account, null).get("cloud_authorization");
        }
    }

    /** A new hub session token, as POST /v1/token would give. */
    public static String hubToken() {
        synchronized (lock) {
            String token = newToken();
            hub.tokens.add(token);
            return token;
        }
    }

    /** The id of the zone, room, scene or device (by name or serial number) of that name; -1 if none. */
    public static long id(String name) {
        synchronized (lock) {
            for (Map<String, Object> zone : list(hub.home, "zones")) {
                if (name.equals(zone.get("name"))) return num(zone.get("id"));
                for (Map<String, Object> room : list(zone, "rooms")) {
                    if (name.equals(room.get("name"))) return num(room.get("id"));
                    for (String kind : new String[] {"sensors", "vents"}) {
                        for (Map<String, Object> d : list(room, kind)) {
                            if (name.equals(d.get("serial_number"))) return num(d.get("id"));
                        }
                    }
                }
            }
            for (Map<String, Object> scene : list(hub.prefs, "scenes")) {
                if (name.equals(scene.get("name"))) return num(scene.get("id"));
            }
            return -1;
        }
    }

    /** The ids of a room's "sensors" or "vents". */
    public static List<Long> deviceIds(String roomName, String kind) {
        synchronized (lock) {
            List<Long> ids = new ArrayList<>();
            Map<String, Object> room = hub.findRoom(id(roomName));
            if (room != null) for (Map<String, Object> d : list(room, kind)) ids.add(num(d.get("id")));
            return ids;
        }
    }

    /** An alert the hub raises (codes as in the app's Alert: 2xx vents, subject = the vent id ...). */
    public static long addAlert(int code, int priority, long subject, String value) {
        synchronized (lock) {
            long id = hub.newId();
            hub.alerts.add(obj("id", id, "creation_date", now(), "resolution_date", null, "code", (long) code,
                    "priority", (long) priority, "subject", subject, "value", value));
            return id;
        }
    }

    /** A thermostat that GET /v1/nest/discover finds; returns its thermostat_id. */
    public static long addNestThermostat(String name) {
        synchronized (lock) {
            return num(hub.addNestThermostat(name).get("thermostat_id"));
        }
    }

    /** Changes what GET /v1/status reports for one thermostat, room, sensor or vent (e.g. "remote_time", null). */
    public static void setStatus(long id, String key, Object value) {
        synchronized (lock) {
            hub.statusOverrides.computeIfAbsent(id, k -> obj()).put(key, value);
        }
    }

    /** count > 0: POST /v1/vent offers that many new vents as a beta_vents list, to be placed by PUT /v1/vent/<id>. */
    public static void setBetaVents(int count) {
        synchronized (lock) {
            hub.betaVents = count;
        }
    }

    /** Changes one top-level field of the hub's prefs (e.g. "pelbelia_control"), as the hub's own panel would. */
    public static void setPref(String key, Object value) {
        synchronized (lock) {
            hub.prefs.put(key, value);
        }
    }

    /** The owner's name and address the cloud holds for the hub, as GET /api/v1/register_hub/<serial> gives them. */
    public static void seedRegistration(String serial, Map<String, Object> registration) {
        synchronized (lock) {
            cloud.registrations.put(serial, registration);
        }
    }

    public static void setVersion(int minimum, int latest) {
        synchronized (lock) {
            cloud.version.put("android_minimum_version", (long) minimum);
            cloud.version.put("android_latest_version", (long) latest);
        }
    }

    /** The next request of that method whose path matches pathEnd (e.g. "POST", "/v1/sensor") is answered with
     *  this status and {"error": error} (or {} when error is null), e.g. 412 for a device not found yet. */
    public static void failNext(String method, String pathEnd, int status, String error) {
        synchronized (lock) {
            failures.add(new Object[] {method, pathEnd, status, error});
        }
    }

    // ---- reading what reached it ----

    public static List<Call> requests() {
        synchronized (lock) {
            return new ArrayList<>(calls);
        }
    }

    /** The last request whose path matches pathEnd (any method; see matches); null if none. */
    public static Call last(String pathEnd) {
        synchronized (lock) {
            for (int i = calls.size() - 1; i >= 0; i--) if (matches(calls.get(i).path, pathEnd)) return calls.get(i);
            return null;
        }
    }

    /** The body of the last request whose path matches pathEnd; null if none. */
    public static Map<String, Object> lastBody(String pathEnd) {
        Call call = last(pathEnd);
        return call == null ? null : call.body;
    }

    public static int count(String method, String pathEnd) {
        int n = 0;
        for (Call c : requests()) if (c.method.equals(method) && matches(c.path, pathEnd)) n++;
        return n;
    }

    /** Copies of the hub's state as GET /v1/structure, /v1/prefs and /v1/status give it. */
    public static Map<String, Object> home() {
        synchronized (lock) {
            return copy(obj("home", hub.home));
        }
    }

    public static Map<String, Object> prefs() {
        synchronized (lock) {
            return copy(hub.prefs);
        }
    }

    public static Map<String, Object> status() {
        synchronized (lock) {
            return copy(hub.status());
        }
    }

    /** Copies of what the cloud received: "tickets", "surveys", "contractor_surveys", "pairings",
     *  "password_resets", "registrations", "contractors", "accounts". */
    public static Object received(String what) {
        synchronized (lock) {
            switch (what) {
                case "tickets": return copy(obj("x", cloud.tickets)).get("x");
                case "surveys": return copy(obj("x", cloud.surveys)).get("x");
                case "contractor_surveys": return copy(obj("x", cloud.contractorSurveys)).get("x");
                case "pairings": return copy(obj("x", cloud.pairings)).get("x");
                case "password_resets": return copy(obj("x", cloud.passwordResets)).get("x");
                case "registrations": return copy(obj("x", cloud.registrations)).get("x");
                case "contractors": return copy(obj("x", cloud.contractors)).get("x");
                case "accounts": return copy(obj("x", cloud.accounts)).get("x");
                default: throw new IllegalArgumentException(what);
            }
        }
    }

    // ---- start command ----

    /** Starts with a seeded account, hub and home; returns how to sign in. */
    public static String startDemo() {
        start();
        String email = "homeowner@example.com", password = "Password1", serial = "0001-0042", hubPassword = "Hubpass1";
        seedAccount(email, password, "Pat", "Sample");
        seedHub(serial, hubPassword, email);
        seedHome();
        addAlert(205, 3, deviceIds("Kitchen", "vents").get(0), "2.4");
        addNestThermostat("Hallway");
        return "Stand-in for the hub and the cloud is running.\n"
                + "  cloud: https://cloud.smartair.example, https://cloud.climora.example -> " + HOST + ":" + CLOUD_PORT + "\n"
                + "  hub:   https://" + HOST + ":" + HUB_PORT + "/api, serial " + serial + ", discovery on UDP "
                + HOST + ":" + DISCOVERY_PORT + "\n"
                + "  sign in with email " + email + " and password " + password + " (hub password " + hubPassword + ")\n"
                + "  the app's JVM needs -Djdk.net.hosts.file=stubs/hosts -Djavax.net.ssl.trustStore=stubs/tls/truststore.p12"
                + " -Djavax.net.ssl.trustStorePassword=changeit";
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println(startDemo());
        Thread.currentThread().join();
    }

    // ---- helpers shared by Hub and Cloud ----

    static Reply ok(Map<String, Object> json) {
        return new Reply(200, json, null);
    }

    static Reply err(int status, String message) {
        return new Reply(status, message == null ? obj() : obj("error", message), null);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }

    /** The list under key, made empty when missing. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Map<String, Object> m, String key) {
        if (!(m.get(key) instanceof List)) m.put(key, new ArrayList<>());
        return (List<Map<String, Object>>) m.get(key);
    }

    static long num(Object o) {
        if (o instanceof Number) return ((Number) o).longValue();
        try {
            return o == null ? 0 : Long.parseLong(o.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String now() {
        return LocalDateTime.now(ZoneOffset.UTC).format(TIME);
    }

    static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static Map<String, Object> copy(Map<String, Object> m) {
        synchronized (lock) {
            return map(Json.parse(Json.write(m)));
        }
    }
}
