/*
 * Drives the app's data layer through its shared singletons against StandIn, whose request log and
 * stored prefs the assertions read. signedIn stores a cloud account and then a hub connection in
 * HubSession, and load starts a refresh on each ApiState manager before waiting for all of them.
 * The tests cover several paths: data kept across a second onCreate, a mode and setpoint round
 * trip, a cloud fallback when the hub cannot be reached, sign-out on a refused token, hub
 * discovery and demo samples. Because RoomPrefsSync.instance and HubSession.demoMode are static,
 * they are reset around each test.
 */
package com.pelbelia.UI.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.pelbelia.UI.AppTestCase;
import com.pelbelia.UI.EVApplication;
import com.pelbelia.UI.activities.SignInActivity;
import com.pelbelia.UI.database.HomeDatabaseHelper;
import com.pelbelia.UI.managers.AlertsState;
import com.pelbelia.UI.managers.ApiState;
import com.pelbelia.UI.managers.HomeStructureState;
import com.pelbelia.UI.managers.PreferencesSyncManager;
import com.pelbelia.UI.managers.StatusSyncManager;
import com.pelbelia.UI.model.Alert;
import com.pelbelia.UI.model.ConnectionSettings;
import com.pelbelia.UI.model.Home;
import com.pelbelia.UI.model.Room;
import com.pelbelia.UI.model.RoomSettings;
import com.pelbelia.UI.model.UserAccount;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/** The data layer as EVApplication joins it: start, loading from the hub, changes, routing, discovery, demo. */
public class CoreJobsTest extends AppTestCase {

    /**
     * theAppStartsWithEveryManager checks that this is an EVApplication, which the cast before the
     * second onCreate relies on.
     */
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Signed in as the sign-in listeners leave it: the cloud account, then the hub at ip with its token. */
    static void signedIn(String ip, String hubToken) throws Exception {
        // The user must be saved before the connection, as the listeners after sign-in do; the
        // connection's SSID is taken from the Wi-Fi the session sees now, so switching networks
        // later makes the two differ.
        HubSession session = HubSession.getInstance();
        JSONObject account = new JSONObject().put("id", 1).put("cloud_authorization", StandIn.signIn(EMAIL));
        session.saveUser(new UserAccount(account, EMAIL, null), null);
        session.saveConnectionAndToken(new ConnectionSettings(SERIAL, ip, session.getCurrentSsid()), hubToken);
    }

    /** Refreshes the managers as the screens do and waits until each has data from the hub. */
    static void load(ApiState... states) {
        // Every refresh is started before any wait, so the requests overlap and the total wait is
        // set by the slowest manager rather than the sum.
        for (ApiState state : states) {
            state.refreshWithDefaults();
        }
        for (ApiState state : states) {
            // The manager's simple class name labels the wait, so a timeout names the manager that
            // never became ready.
            waitFor(state.getClass().getSimpleName(), state::isReady);
        }
    }

    @Before
    public void freshSync() {
        // Dropping the singleton makes getInstance build a fresh RoomPrefsSync, so changes still
        // pending from another test are not sent in this one.
        RoomPrefsSync.instance = null;
    }

    @After
    public void leaveDemo() {
        // demoMode is static; left on, it would keep later tests on the sample data and off the
        // network.
        HubSession.demoMode = false;
    }

    @Test
    public void theAppStartsWithEveryManager() {
        assertTrue(app() instanceof EVApplication);
        assertNotNull(NetworkManager.getInstance());
        assertNotNull(HomeDatabaseHelper.getInstance());
        // A fresh process has no hub serial and no home until sign-in and a load.
        assertFalse(HubSession.getInstance().hasSerial());
        assertFalse(HomeStructureState.getInstance().getData().isHome());
        // Preference data is already non-null before anything has been loaded from the hub.
        assertNotNull(PreferencesSyncManager.getInstance().getData());
        assertNotNull(StatusSyncManager.getInstance());
        assertNotNull(AlertsState.getInstance());
        assertEquals(17, Room.roomTypeNames.length);
    }

    @Test
    public void theHomeLoadsFromTheHubAndIsKeptForTheNextStart() throws Exception {
        signedIn(StandIn.HOST, StandIn.hubToken());
        long vent = StandIn.deviceIds("Kitchen", "vents").get(0);
        // The alert is raised on a Kitchen vent, yet it is read back with the kitchen's id as its
        // deviceId.
        StandIn.addAlert(205, 3, vent, "2.4");

        load(HomeStructureState.getInstance(), PreferencesSyncManager.getInstance(), StatusSyncManager.getInstance(),
                AlertsState.getInstance());

        long kitchen = StandIn.id("Kitchen");
        assertEquals("Kitchen", HomeStructureState.getInstance().getData().findRoomById(kitchen).toString());
        assertEquals(2, HomeStructureState.getInstance().getData().getZones().size());
        assertEquals("heat", PreferencesSyncManager.getInstance().getData().displayMode);
        assertEquals(21.5, PreferencesSyncManager.getInstance().getData().findRoomPref(kitchen).setpoint.getDegrees(), 0.01);
        assertNotNull(StatusSyncManager.getInstance().getData().getRoomStatus(kitchen));
        List<Alert> alerts = AlertsState.getInstance().getData();
        assertEquals(1, alerts.size());
        assertEquals(kitchen, alerts.get(0).deviceId);
        // The structure request carried the session's hub token, which shows it took the local
        // route.
        assertEquals(HubSession.getInstance().getToken(), StandIn.last("/v1/structure").token);

        // The next start: the process comes up again with the hub out of reach.
        StandIn.stop();
        ((EVApplication) app()).onCreate();
        Home home = HomeStructureState.getInstance().getData();
        assertEquals("Kitchen", home.findRoomById(kitchen).toString());
        assertEquals(21.5, PreferencesSyncManager.getInstance().getData().findRoomPref(kitchen).setpoint.getDegrees(), 0.01);
    }

    @Test
    public void aModeAndARoomSetpointReachTheHubAndComeBack() throws Exception {
        signedIn(StandIn.HOST, StandIn.hubToken());
        load(HomeStructureState.getInstance(), PreferencesSyncManager.getInstance(), StatusSyncManager.getInstance());
        PreferencesSyncManager prefs = PreferencesSyncManager.getInstance();
        long kitchen = StandIn.id("Kitchen");

        // With the hub reachable, the mode is sent once to /v1/mode and the new mode is read back
        // from the preference data.
        prefs.setModeWithCallbacks("cool", true, null, null);

        waitFor("the mode", () -> "cool".equals(prefs.getData().displayMode));
        assertEquals("cool", StandIn.lastBody("/v1/mode").get("mode"));
        assertEquals("cool", StandIn.prefs().get("mode"));
        RoomSettings room = prefs.getData().findRoomPref(kitchen);
        // Under cool the kitchen's setpoint reads 24.0, while under heat it reads 21.5.
        assertEquals(24.0, room.setpoint.getDegrees(), 0.01);

        // Two taps on the room's up button, as the room page does, go out as one request.
        room.increase();
        // syncNow after each tap, yet only one PUT reaches /v1/room_prefs, so the two taps are
        // merged into a single request.
        RoomPrefsSync.getInstance().syncNow();
        room.increase();
        RoomPrefsSync.getInstance().syncNow();

        // Waits until setpointValue and setpoint agree again.
        waitFor("the room setpoint", () -> Math.abs(room.setpointValue - room.setpoint.getDegrees()) < 0.001);
        assertEquals(1, StandIn.count("PUT", "/v1/room_prefs"));
        Map<String, Object> sent = (Map<String, Object>) ((List<?>) StandIn.lastBody("/v1/room_prefs").get("room_prefs")).get(0);
        assertEquals(kitchen, ((Number) sent.get("id")).longValue());
        assertEquals(room.setpoint.getDegrees(), ((Number) sent.get("setpoint")).doubleValue(), 0.001);
        // Two steps up from 24.0 end above 24.5.
        assertTrue(room.setpoint.getDegrees() > 24.5);
        // The room change did not send the mode a second time.
        assertEquals(1, StandIn.count("PUT", "/v1/mode"));
    }

    @Test
    public void aLocalCallThatCannotConnectGoesOnceThroughTheCloud() throws Exception {
        // Nothing listens on this address, so the hub cannot be reached on the local network.
        signedIn("127.0.0.2", StandIn.hubToken());

        // The local status call fails to connect and is retried once through /remote/v1/status,
        // carrying the hub identifier instead of the hub token.
        load(StatusSyncManager.getInstance());

        assertEquals(1, StandIn.count("GET", "/remote/v1/status"));
        assertEquals(HubSession.getInstance().getHubIdentifier(), StandIn.last("/remote/v1/status").token);
        assertNotNull(StatusSyncManager.getInstance().getData().getRoomStatus(StandIn.id("Kitchen")));
    }

    @Test
    public void aHubThatRefusesTheTokenSignsOut() throws Exception {
        signedIn(StandIn.HOST, "stale-token");
        // The cloud token is read before the refresh, because sign-out clears the session it comes
        // from.
        String cloudToken = HubSession.getInstance().getHubIdentifier();

        StatusSyncManager.getInstance().refreshWithDefaults();

        // A hub that refuses the token has several effects: user, token and serial are cleared,
        // SignInActivity is started, a toast is shown, and the cloud session is deleted with the
        // token read above.
        waitFor("the sign-out", () -> !HubSession.getInstance().hasUser());
        assertNull(HubSession.getInstance().getToken());
        assertFalse(HubSession.getInstance().hasSerial());
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("You were signed out.", ShadowToast.getTextOfLatestToast());
        waitFor("the cloud session deleted", () -> StandIn.count("DELETE", "/api/v1/session") == 1);
        assertEquals(cloudToken, StandIn.last("/api/v1/session").token);
    }

    @Test
    public void discoveryFindsTheHubByBroadcast() throws Exception {
        signedIn("127.0.0.3", StandIn.hubToken());

        rediscover();

        waitFor("the hub found", () -> StandIn.HOST.equals(HubSession.getInstance().getIpAddress()));
        // The UDP broadcast carries StandIn's discovery text, and with an answer to it the cloud
        // lookup is never used.
        assertEquals(StandIn.DISCOVERY_REQUEST, StandIn.last("/discovery").body.get("text"));
        assertEquals(0, StandIn.count("GET", "/api/v1/app-hub-ip"));
    }

    @Test
    public void discoveryAsksTheCloudWhenNoHubAnswers() throws Exception {
        signedIn("127.0.0.3", StandIn.hubToken());
        // With joinWifi(false) no broadcast goes out, so the hub's address comes from one
        // app-hub-ip lookup, followed by one is-pwd-set call; the serial stays the one saved at
        // sign-in.
        joinWifi(false);

        rediscover();

        waitFor("the hub found", () -> StandIn.HOST.equals(HubSession.getInstance().getIpAddress()));
        assertEquals(0, StandIn.count("UDP", "/discovery"));
        assertEquals(1, StandIn.count("GET", "/api/v1/app-hub-ip"));
        assertEquals(1, StandIn.count("GET", "/v1/is-pwd-set"));
        assertEquals(SERIAL, HubSession.getInstance().getSerialNumber());
    }

    /** Every tenth failed local call looks for the hub again. */
    private static void rediscover() {
        for (int i = 0; i < 10; i++) {
            HubSession.getInstance().recordFailedAttempt();
        }
    }

    @Test
    public void demoModeLoadsTheFourSamplesWithoutNetwork() {
        // Entering demo mode fills all four managers, and the refreshes below must not replace the
        // samples.
        HubSession.getInstance().enterDemoMode(app());
        // Later refreshes keep the samples.
        HomeStructureState.getInstance().refreshWithDefaults();
        AlertsState.getInstance().refreshWithDefaults();

        assertTrue(HomeStructureState.getInstance().getData().isHome());
        assertEquals("heat", PreferencesSyncManager.getInstance().getData().mode);
        assertFalse(PreferencesSyncManager.getInstance().getData().scenes.isEmpty());
        assertEquals("heat", StatusSyncManager.getInstance().getData().getAlgorithmStatus(1).modeTransition);
        List<Alert> alerts = AlertsState.getInstance().getData();
        assertEquals(2, alerts.size());
        // Sample alerts carry a real device id rather than -1.
        assertNotEquals(-1L, alerts.get(0).deviceId);
        // Running the main looper lets any posted work run first, so the empty request log also
        // covers delayed calls.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(StandIn.requests().isEmpty());
    }
}
