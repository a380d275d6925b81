// Stand-in for the hub and the cloud (test code, not the app): the cloud. It keeps accounts, sessions,
// contractors, hub registrations, support tickets and surveys in memory, and relays /remote/... to the hub.
package standin;

import static standin.Json.obj;
import static standin.StandIn.err;
import static standin.StandIn.num;
import static standin.StandIn.ok;

import standin.StandIn.Call;
import standin.StandIn.Reply;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Cloud {
    static final String TABLET_URL = "https://cloud.smartair.example/static/tablet.apk";
    final Map<String, Map<String, Object>> accounts = new LinkedHashMap<>();   // by lower-case email
    final Map<String, Map<String, Object>> sessions = new HashMap<>();         // cloud_authorization -> session
    final Map<Long, Map<String, Object>> contractors = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> registrations = new HashMap<>();    // by hub serial
    final List<Map<String, Object>> tickets = new ArrayList<>();
    final List<Map<String, Object>> surveys = new ArrayList<>();
    final List<Map<String, Object>> contractorSurveys = new ArrayList<>();
    final List<Map<String, Object>> pairings = new ArrayList<>();
    final List<Map<String, Object>> passwordResets = new ArrayList<>();
    final Map<String, Object> version = obj("tablet_url", TABLET_URL, "android_minimum_version", 0L,
            "android_latest_version", 0L);
    private final Hub hub;
    private long nextId = 1;

    Cloud(Hub hub) {
        this.hub = hub;
    }

    Reply handle(Call c) {
        Map<String, Object> b = c.body;
        String email = emailFor(c.token);
        if (c.path.startsWith("/remote/")) {
            if (email == null) return err(401, "Invalid token.");
            if (hub.serial == null || hub.owner != null && !hub.owner.equals(email)) {
                return err(504, "The Smart Hub is not reachable.");
            }
            return hub.handle(new Call(c.method, c.path.substring("/remote".length()), c.token, b), true);
        }
        if (c.path.startsWith("/api/v1/register_hub/")) {
            String serial = c.path.substring("/api/v1/register_hub/".length());
            if (email == null) return err(401, "Invalid token.");
            if (c.method.equals("GET")) {
                Map<String, Object> r = registrations.get(serial);
                return ok(r != null ? r : obj("name", null, "address1", null, "address2", null, "city", null,
                        "state", null, "zip", null));
            }
            registrations.put(serial, new LinkedHashMap<>(b));
            if (serial.equals(hub.serial)) link(email, hub);
            return ok(obj());
        }
        String route = c.method + " " + c.path.replaceAll("/\\d+$", "/#");
        switch (route) {
            case "GET /api/v1/version": return ok(version);
            case "POST /api/v1/session": {
                Map<String, Object> a = accounts.get(lower(b.get("email")));
                if (a == null || a.get("password") == null || !a.get("password").equals(b.get("password"))) {
                    return err(401, "The email or password is not correct.");
                }
                return ok(signIn(a, b.get("gcm_id")));
            }
            case "PUT /api/v1/session":
                if (email == null) return err(401, "Invalid token.");
                sessions.get(c.token).put("gcm_id", b.get("gcm_id"));
                return ok(obj());
            case "DELETE /api/v1/session":
                return sessions.remove(c.token) == null ? err(401, "Invalid token.") : ok(obj());
            case "GET /api/v1/app-hub-ip":
                return hub.serial == null ? err(404, "No Smart Hub was found.")
                        : ok(obj("IP", StandIn.HOST, "serial_number", hub.serial));
            case "POST /api/v1/user_survey":
                if (email == null) return err(401, "Invalid token.");
                surveys.add(with(b, "email", email));
                return ok(obj());
            case "POST /api/v1/support":
                tickets.add(with(b, "id", (long) tickets.size() + 1));
                return ok(obj("id", (long) tickets.size()));
            case "POST /api/v1/forgot-password":
                passwordResets.add(new LinkedHashMap<>(b));
                return accounts.containsKey(lower(b.get("email"))) ? ok(obj())
                        : err(404, "No account uses this email.");
            case "POST /api/v1/user": {
                String key = lower(b.get("email"));
                if (key.isEmpty() || !(b.get("password") instanceof String)) return err(400, "An email and a password are needed.");
                if (accounts.containsKey(key)) return err(409, "An account already uses this email.");
                Map<String, Object> a = addAccount(key, (String) b.get("password"), (String) b.get("first_name"),
                        (String) b.get("last_name"), (String) b.get("phone_number"));
                return ok(signIn(a, b.get("gcm_id")));
            }
            case "POST /api/v1/contractor": {
                Map<String, Object> contractor = with(b, "id", nextId++);
                contractors.put(num(contractor.get("id")), contractor);
                return ok(contractor);
            }
            case "PUT /api/v1/contractor/#": {
                Map<String, Object> contractor = contractors.get(num(c.path.substring(c.path.lastIndexOf('/') + 1)));
                if (contractor == null) return err(404, "No such contractor.");
                Object id = contractor.get("id");
                contractor.putAll(b);
                contractor.put("id", id);
                return ok(contractor);
            }
            case "POST /api/v1/contractor_survey":
                contractorSurveys.add(new LinkedHashMap<>(b));
                return ok(obj());
            case "POST /api/v1/pair_contractor":
                pairings.add(new LinkedHashMap<>(b));
                return ok(obj());
            case "GET /nest-login/authorized":
                // Where the thermostat account's sign-in page sends the app once the user signed in.
                return ok(obj("nest_token", StandIn.newToken()));
            case "GET /static/tablet.apk":
                // Answers with a short text body instead of an Android package, so the download
                // completes but the file cannot be installed.
                return new Reply(200, null, "stand-in tablet app".getBytes(StandardCharsets.UTF_8));
            default:
                return err(404, "No such request: " + c.method + " " + c.path);
        }
    }

    Map<String, Object> addAccount(String email, String password, String first, String last, String phone) {
        Map<String, Object> a = obj("id", nextId++, "email", lower(email), "password", password,
                "first_name", first, "last_name", last, "phone_number", phone, "serial_number", null);
        accounts.put(lower(email), a);
        return a;
    }

    /** A new session: the account as the app reads it, with its cloud_authorization and its hub's serial. */
    Map<String, Object> signIn(Map<String, Object> a, Object gcmId) {
        String token = StandIn.newToken();
        sessions.put(token, obj("email", a.get("email"), "gcm_id", gcmId, "device_type", "Android"));
        Map<String, Object> reply = obj("id", a.get("id"), "email", a.get("email"), "cloud_authorization", token,
                "first_name", a.get("first_name"), "last_name", a.get("last_name"),
                "phone_number", a.get("phone_number"));
        if (a.get("serial_number") != null) reply.put("serial_number", a.get("serial_number"));
        return reply;
    }

    String emailFor(Object token) {
        Map<String, Object> session = sessions.get(token);
        return session == null ? null : (String) session.get("email");
    }

    /** Makes the account the owner of the hub. */
    void link(String email, Hub h) {
        h.owner = lower(email);
        Map<String, Object> a = accounts.get(h.owner);
        if (a != null) a.put("serial_number", h.serial);
    }

    private static String lower(Object email) {
        return email == null ? "" : email.toString().toLowerCase(Locale.US);
    }

    private static Map<String, Object> with(Map<String, Object> b, String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>(b);
        m.put(key, value);
        return m;
    }
}
