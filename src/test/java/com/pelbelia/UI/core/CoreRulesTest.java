/*
 * Checks the rules the data layer's jobs depend on, using small helpers. Shown stands in for a
 * screen's HubErrorHandler and keeps every message the handler chooses; reply wraps a status and
 * UTF-8 body in a Volley ServerError; onWifi points the shadow WifiManager at a named network. The
 * tests cover several rules: the order in which error messages are chosen, rejection of a reply
 * from another hub's serial, how the Wi-Fi SSID drives needsPairing and needsRefresh, cloud
 * routing without a hub token, and rollback of refused changes.
 */
package com.pelbelia.UI.core;

import static com.pelbelia.UI.core.CoreJobsTest.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.pelbelia.UI.AppTestCase;
import com.pelbelia.UI.api.HubErrorHandler;
import com.pelbelia.UI.api.MismatchedHubException;
import com.pelbelia.UI.managers.HomeStructureState;
import com.pelbelia.UI.managers.PreferencesSyncManager;
import com.pelbelia.UI.managers.StatusSyncManager;
import com.pelbelia.UI.model.ConnectionSettings;
import com.pelbelia.UI.model.RoomSettings;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.StandIn;

/** The rules the data layer's jobs rest on: routing, error messages, the hub's serial, refused changes. */
public class CoreRulesTest extends AppTestCase {

    /** Keeps the message the app's error handlers would show. */
    static class Shown extends HubErrorHandler {
        /**
         * Messages are kept in the order they were chosen, and shownFor returns only the last one.
         */
        final List<String> messages = new ArrayList<>();

        @Override
        public void handleError(VolleyError error, String message) {
            // Recording instead of showing lets each case assert exactly the text a user would
            // have seen.
            messages.add(message);
        }

        @Override
        public String getDefaultErrorMessage() {
            // This is the fallback the handler uses when no other message applies, as the HTML and
            // null cases below show.
            return "Something went wrong.";
        }

        String shownFor(VolleyError error) {
            // onErrorResponse picks the message and passes it to handleError, so the newest list
            // entry is its choice for this error.
            onErrorResponse(error);
            return messages.get(messages.size() - 1);
        }
    }

    static VolleyError reply(int status, String body) {
        // The arguments are the status and body bytes, with not-modified false, a network time of
        // 0 and no headers.
        return new ServerError(new NetworkResponse(status, body.getBytes(StandardCharsets.UTF_8), false, 0, new ArrayList<>()));
    }

    static void onWifi(String ssid) {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        // The hash is masked to its low eight bits, giving each SSID a network id from 0 to 255.
        shadowOf(info).setNetworkId(ssid.hashCode() & 0xff);
        shadowOf(wifi).setConnectionInfo(info);
    }

    @Before
    public void freshSync() {
        RoomPrefsSync.instance = null;
    }

    @Test
    public void theHubsOwnMessageWinsThenConnectionThenDefault() {
        Shown shown = new Shown();

        // An "error" field in the body wins at any status, 404 or 500 alike.
        assertEquals("No such scene.", shown.shownFor(reply(404, "{\"error\":\"No such scene.\"}")));
        assertEquals("Hub busy.", shown.shownFor(reply(500, "{\"error\":\"Hub busy.\"}")));
        // A JSON body without "error", a lost connection and a timeout all give the connection
        // message; a non-JSON body and a null error fall through to the default.
        assertEquals("Could not connect to Smart Hub.", shown.shownFor(reply(404, "{}")));
        assertEquals("Could not connect to Smart Hub.", shown.shownFor(new NoConnectionError()));
        assertEquals("Could not connect to Smart Hub.", shown.shownFor(new TimeoutError()));
        assertEquals("Response came from a mismatching Smart Hub.", shown.shownFor(new MismatchedHubException()));
        assertEquals("Something went wrong.", shown.shownFor(reply(500, "<html>oops</html>")));
        assertEquals("Something went wrong.", shown.shownFor(null));
    }

    @Test
    public void aReplyFromAnotherHubIsRefused() throws Exception {
        signedIn(StandIn.HOST, StandIn.hubToken());
        HubSession session = HubSession.getInstance();
        // The saved serial no longer matches the hub's serial, although address and token are
        // unchanged.
        session.saveConnectionAndToken(new ConnectionSettings("0001-0099", StandIn.HOST, session.getCurrentSsid()), session.getToken());
        Shown shown = new Shown();
        StatusSyncManager.getInstance().addErrorListener(shown);

        StatusSyncManager.getInstance().refreshWithDefaults();

        waitFor("the error", () -> !shown.messages.isEmpty());
        assertEquals("Response came from a mismatching Smart Hub.", shown.messages.get(0));
        // The mismatched reply is dropped: no status data is kept, and the single local request is
        // not retried through the cloud.
        assertNull(StatusSyncManager.getInstance().getData());
        assertEquals(1, StandIn.count("GET", "/api/v1/status"));
    }

    @Test
    public void needsPairingAndNeedsRefreshFollowTheSessionAndTheWifi() throws Exception {
        HubSession session = HubSession.getInstance();
        // Before sign-in a refresh is needed, but pairing is not.
        assertTrue(session.needsRefresh());
        assertFalse(session.needsPairing());

        signedIn(StandIn.HOST, StandIn.hubToken());
        assertFalse(session.needsRefresh());
        assertFalse(session.needsPairing());

        onWifi("Office");
        // On a different network, pairing and a refresh are both needed; markSsidSeen clears only
        // the refresh.
        assertTrue(session.needsPairing());
        assertTrue(session.needsRefresh());
        session.markSsidSeen();
        assertFalse(session.needsRefresh());

        onWifi("Home");
        // "Home" must be the SSID saved at sign-in, since pairing is no longer needed and the
        // address is unchanged.
        assertFalse(session.needsPairing());
        assertEquals(StandIn.HOST, session.getIpAddress());

        HubSession.demoMode = true;
        onWifi("Cafe");
        // In demo mode a change of network asks for no refresh.
        assertFalse(session.needsRefresh());
        HubSession.demoMode = false;
    }

    @Test
    public void withoutAHubTokenCallsGoThroughTheCloud() throws Exception {
        signedIn(StandIn.HOST, null);
        // A null hub token means pairing is needed, and every call then goes through /remote
        // instead of /api.
        assertTrue(HubSession.getInstance().needsPairing());

        HomeStructureState.getInstance().refreshWithDefaults();

        waitFor("the home", () -> HomeStructureState.getInstance().getData().isHome());
        assertEquals(1, StandIn.count("GET", "/remote/v1/structure"));
        assertEquals(0, StandIn.count("GET", "/api/v1/structure"));
    }

    @Test
    public void changesTheHubRefusesAreUndone() throws Exception {
        signedIn(StandIn.HOST, StandIn.hubToken());
        PreferencesSyncManager prefs = PreferencesSyncManager.getInstance();
        prefs.refreshWithDefaults();
        waitFor("the prefs", prefs::isReady);
        long kitchen = StandIn.id("Kitchen");
        RoomSettings room = prefs.getData().findRoomPref(kitchen);
        // Each failNext refuses only the next matching request, one for the mode and one for the
        // room change.
        StandIn.failNext("PUT", "/v1/mode", 500, "Hub busy.");
        StandIn.failNext("PUT", "/v1/room_prefs", 500, "Hub busy.");

        prefs.setMode("cool");
        room.increase();
        RoomPrefsSync.getInstance().syncNow();

        waitFor("the room setpoint undone", () -> StandIn.count("PUT", "/v1/room_prefs") == 1
                && Math.abs(room.setpoint.getDegrees() - 21.5) < 0.001);
        // The room's refusal toast is asserted, and both changes are rolled back locally; the
        // hub's stored mode and kitchen setpoint stay at heat and 21.5.
        assertEquals("There was an error setting temperature. Your changes were not saved.", ShadowToast.getTextOfLatestToast());
        assertEquals("heat", prefs.getData().mode);
        assertEquals("heat", prefs.getData().displayMode);
        assertEquals("heat", StandIn.prefs().get("mode"));
        Map<String, Object> kept = null;
        // Finds the kitchen's entry by id in the room_prefs StandIn has stored.
        for (Object o : (List<?>) StandIn.prefs().get("room_prefs")) {
            if (((Number) ((Map<?, ?>) o).get("id")).longValue() == kitchen) kept = (Map<String, Object>) o;
        }
        assertEquals(21.5, ((Number) kept.get("setpoint")).doubleValue(), 0.001);
    }
}
