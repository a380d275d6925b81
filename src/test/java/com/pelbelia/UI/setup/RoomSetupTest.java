/*
 * Drives the room setup screens under Robolectric against StandIn, which answers the app's hub
 * calls, and checks both what the screens show and which requests reached the hub. Each test signs
 * in, opens Settings and then the room grid, and moves from screen to screen: it reads the intent
 * the last activity started and builds that activity from it. Clicks go only to shown views, found
 * by id or exact text, and each is followed by 50 ms of main-looper time so posted work runs.
 * Failures are queued on StandIn with failNext before the action that should meet them. Short
 * waits use waitFor; pairing and retry timers use waitLong. The static gridScreen is set by
 * openRoomGrid and read by backToGrid, so that order of calls is required.
 */
package com.pelbelia.UI.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.AppTestCase;
import com.pelbelia.UI.activities.DeviceDeleteActivity;
import com.pelbelia.UI.activities.RoomEditActivity;
import com.pelbelia.UI.activities.RoomGridSetupActivity;
import com.pelbelia.UI.activities.RoomSetupActivity;
import com.pelbelia.UI.activities.ScreenActivity;
import com.pelbelia.UI.activities.SignInActivity;
import com.pelbelia.UI.api.DeleteRoomRequest;
import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.core.NetworkManager;
import com.pelbelia.UI.managers.HomeStructureState;
import com.pelbelia.UI.model.Home;
import com.pelbelia.UI.model.Room;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/** Room setup from Settings: the room grid, adding a room, pairing its sensor and vents, editing rooms and
 *  removing devices. */
public class RoomSetupTest extends AppTestCase {

    // ---- helpers ----

    /** Signs in through the launcher; the home screen is stopped, as when Settings opens over it. */
    private static void signIn() {
        // Every test begins here, so each starts from a signed-in home screen with no first-run
        // screens left to read.
        ActivityController<SignInActivity> home = signInToHome();
        // Pausing and stopping without destroying keeps the home screen alive underneath. The
        // started intents are cleared next so the first-run screens are not the next intent a
        // later start() or assertNull reads.
        home.pause().stop();
        // The first run's tutorial and registration screens, started over the home screen.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Settings, then its room setup row. */
    private static RoomGridSetupActivity openRoomGrid() {
        // Settings is built directly with its SETTINGS intent, not reached from the home screen,
        // then its room setup row is clicked.
        Activity settings = Robolectric.buildActivity(ScreenActivity.class,
                ScreenActivity.newIntent(RuntimeEnvironment.getApplication(), ScreenActivity.SETTINGS)).setup().get();
        settings.findViewById(R.id.settings_room_setup).performClick();
        // Kept in the static field so backToGrid can later drive this same grid through its
        // lifecycle; each call replaces the grid kept by an earlier call.
        gridScreen = start(settings, RoomGridSetupActivity.class);
        return gridScreen.get();
    }

    /** The room grid opened last. */
    private static ActivityController<RoomGridSetupActivity> gridScreen;

    /** The grid comes back when the screen over it closes. */
    private static void backToGrid() {
        // Stop, restart, start and resume mirror a screen above the grid closing, so the grid's
        // start and resume code runs again and rereads the home. It throws if openRoomGrid has not
        // run first.
        gridScreen.pause().stop().restart().start().resume();
        idle();
    }

    /** Builds the activity that `from` started last, from the intent it started. */
    private static <T extends Activity> ActivityController<T> start(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so calling start twice for one
        // click fails on the second call. If nothing was started the intent is null and the next
        // line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Compares class names so a wrong screen fails here, naming the class, rather than later
        // on a missing view.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume with the captured intent, so the extras the
        // starting screen put in reach the new activity.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller;
    }

    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Same as start, for callers that never need the controller to replay lifecycle steps
        // later.
        return start(from, type).get();
    }

    private static void idle() {
        // Runs every main-looper task due within the next 50 ms of looper time. Any later delayed
        // task, such as a retry timer, stays queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Like waitFor, with the clock moving five times faster, for the pairing timers. */
    private static void waitLong(String what, BooleanSupplier condition) {
        // The limit is 20 s of wall-clock time, not looper time. Each pass adds 50 ms of looper
        // time for a 10 ms sleep, so 20 s can cover up to about 100 s of the app's timers.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            // The failure message lists the requests StandIn recorded, which shows how far the
            // flow got before it stalled.
            assertTrue("timed out waiting for " + what + "; the stand-in got " + StandIn.requests(),
                    System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // The real sleep lets work on other threads, such as the hub calls, finish between
                // looper steps.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The grid cell showing that room name ("" for the add cell); clicks its center. */
    private static void clickCell(Activity grid, String name) {
        RecyclerView list = (RecyclerView) grid.findViewById(R.id.setup_thermostat_room_grid);
        // Only the cells the RecyclerView has laid out as children are searched, so a room
        // scrolled out of view is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View cell = list.getChildAt(i);
            TextView label = (TextView) cell.findViewById(R.id.room_name);
            // With an empty name the first child is taken as the add cell, and its label is not
            // checked. For any other name, a hidden label never matches, even if its text is
            // equal.
            if (name.isEmpty() ? i == 0 : label.isShown() && name.contentEquals(label.getText())) {
                cell.findViewById(R.id.room_center_button).performClick();
                return;
            }
        }
        throw new AssertionError("no cell " + name + " in " + visibleText(list));
    }

    /** Clicks the shown view whose text is exactly that. */
    private static void clickText(View root, String text) {
        // The search is depth-first from root, so the first shown TextView in tree order with
        // exactly this text wins. "Kitchen" would not match "Kitchen 2".
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no " + text + " in " + visibleText(root));
        }
        view.performClick();
        idle();
    }

    private static View find(View view, String text) {
        // A hidden view hides its whole subtree, so nothing under an invisible parent can be
        // clicked by text.
        if (!view.isShown()) {
            return null;
        }
        // Button extends TextView in Android, so buttons and list rows are matched by their
        // caption too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view, which the user must be able to see. */
    private static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // performClick would fire on a hidden view as well. This check makes the test fail when a
        // user could not have pressed the view, and the message gives the id's resource name.
        assertTrue(activity.getResources().getResourceEntryName(id) + " is not shown", view.isShown());
        view.performClick();
        idle();
    }

    private static AlertDialog dialog() {
        // Robolectric keeps the last dialog shown, even after it is dismissed. Callers therefore
        // see a stale dialog, or null if none was ever shown, which is why the vent error wait
        // checks for null first.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** Presses a button of the dialog shown last. */
    private static void press(int which) {
        // which is one of the DialogInterface.BUTTON_ constants. getButton returns null for a
        // button the dialog lacks, and the click then throws.
        dialog().getButton(which).performClick();
        idle();
    }

    /** The first view of that type in the dialog shown last. */
    private static <T extends View> T inDialog(Class<T> type) {
        // The decor view holds the dialog's whole window, so custom content such as an EditText or
        // NumberPicker is found as well as the buttons.
        return first(dialog().getWindow().getDecorView(), type);
    }

    private static <T extends View> T first(View view, Class<T> type) {
        // The root is tested first, then children depth-first, so the first match in tree order is
        // returned. The result is null if no view has that type.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String dialogText() {
        return visibleText(dialog().getWindow().getDecorView());
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static Home home() {
        // The cast assumes the state holds a Home. Tests read it after the app refreshes, so it
        // shows what the app, not the hub, believes.
        return (Home) HomeStructureState.getInstance().getData();
    }

    /** From the grid's add cell through floor, name and type to the zone page. */
    private static RoomSetupActivity startNewRoom(RoomGridSetupActivity grid, String name) {
        // The add cell is the grid's first child. When the home has no rooms it first shows a hint
        // dialog, and this helper does not dismiss it, so it needs a home with rooms.
        clickCell(grid, "");
        RoomSetupActivity setup = follow(grid, RoomSetupActivity.class);
        ((NumberPicker) setup.findViewById(R.id.setup_room_floor_picker)).setValue(1);
        click(setup, R.id.setup_room_floor_button);
        // The type is chosen before the name is typed. The type button then checks the name, so an
        // empty name stops here with a toast.
        clickText(setup.findViewById(R.id.setup_room_type), "Study");
        ((EditText) setup.findViewById(R.id.room_name)).setText(name);
        click(setup, R.id.setup_room_type_button);
        return setup;
    }

    /** A new room in the zone, created through the grid: its sensor pairing comes next. */
    private static RoomSetupActivity newRoom(RoomGridSetupActivity grid, String name, String zone) {
        RoomSetupActivity setup = startNewRoom(grid, name);
        // The zone is picked by its shown text in the zone list. Pressing the room button then
        // sends the POST that creates the room.
        clickText(setup.findViewById(R.id.setup_room_thermostat_list), zone);
        click(setup, R.id.setup_room_button);
        // The sensor button exists only once the room POST has succeeded and the page has moved to
        // the sensor steps, so a null check is enough as the signal.
        waitFor("the sensor step", () -> setup.findViewById(R.id.setup_sensor_button) != null);
        return setup;
    }

    /** The room's editor, opened from its grid cell. */
    private static ActivityController<RoomEditActivity> editRoom(RoomGridSetupActivity grid, String name) {
        clickCell(grid, name);
        return start(grid, RoomEditActivity.class);
    }

    /** The sensor (or vent) pairing of a room, opened from its editor. */
    private static RoomSetupActivity addDevice(RoomGridSetupActivity grid, String name, boolean vent) {
        RoomEditActivity edit = editRoom(grid, name).get();
        // The flag only picks which editor button is pressed. Both buttons lead to the same setup
        // activity.
        click(edit, vent ? R.id.room_edit_add_vent : R.id.room_edit_add_sensor);
        return follow(edit, RoomSetupActivity.class);
    }

    /** Sensor steps 0 and 1, then the scan until the sensor is connected. */
    private static void pairSensor(RoomSetupActivity setup) {
        click(setup, R.id.setup_sensor_button);
        click(setup, R.id.setup_sensor_button);
        waitLong("the sensor connected", () -> shows(setup, text(R.string.setup_sensor_contents_4)));
    }

    /** The mount choice, then vent steps 0 to 3 up to the search. */
    private static void searchVent(RoomSetupActivity setup, int mount) {
        // mount is the id of one mount option. The choice button checks that one is selected
        // before the vent steps begin.
        click(setup, mount);
        click(setup, R.id.setup_vent_choice_button);
        // Four presses step the vent page from step 0 to the search. A change in the step count
        // must be matched here.
        for (int i = 0; i < 4; i++) {
            click(setup, R.id.setup_vent_button);
        }
    }

    /** The hub's copy of the room. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> hubRoom(String name) {
        // Walks home, then zones, then rooms in StandIn's hub state and returns the first room
        // with that name, or null. The unchecked casts throw ClassCastException if the hub's JSON
        // shape changes.
        for (Object zone : (List<Object>) ((Map<String, Object>) StandIn.home().get("home")).get("zones")) {
            for (Object room : (List<Object>) ((Map<String, Object>) zone).get("rooms")) {
                if (name.equals(((Map<String, Object>) room).get("name"))) {
                    return (Map<String, Object>) room;
                }
            }
        }
        return null;
    }

    // ---- 1. the room grid ----

    @Test
    public void theGridListsTheRoomsAndDoneGoesBackToSettings() {
        signIn();
        RoomGridSetupActivity grid = openRoomGrid();

        // These three rooms are the signed-in home's rooms. The add cell test below deletes
        // exactly three.
        assertTrue(shows(grid, "Bedroom"));
        assertTrue(shows(grid, "Kitchen"));
        assertTrue(shows(grid, "Living Room"));
        assertTrue(grid.findViewById(R.id.setup_thermostat_button_done).isShown());
        // Done is clicked directly after its isShown check. The assertNull then shows Done
        // finishes the grid without opening Settings again.
        grid.findViewById(R.id.setup_thermostat_button_done).performClick();
        assertTrue(grid.isFinishing());
        assertNull(shadowOf(grid).getNextStartedActivity());
    }

    @Test
    public void theAddCellOpensRoomSetupAfterTheFirstRoomHint() {
        signIn();
        for (Room room : home().getRooms()) {
            // The deletes go through the app's network queue, not the screens, so the hub and the
            // app's later reads both lose the rooms. The listener arguments are null because
            // nothing waits on the replies.
            NetworkManager.getInstance().enqueue(new DeleteRoomRequest(HubSession.getInstance().getApiUrl(), room.getId(), null, null));
        }
        // The count of 3 matches the three rooms of the signed-in home. Fewer rooms would make
        // this wait time out.
        waitFor("the rooms deleted", () -> StandIn.count("DELETE", "/v1/room") == 3);
        // A read of the home screen's may still be out (a refresh is then ignored): read again until one has no rooms.
        waitFor("a home without rooms", () -> {
            // Each pass asks again, because a refresh that is already running would be ignored.
            HomeStructureState.getInstance().refreshWithDefaults();
            return home().getRooms().isEmpty();
        });
        RoomGridSetupActivity grid = openRoomGrid();

        // With no rooms the grid hides Done, so setup cannot be left empty from here.
        assertFalse(grid.findViewById(R.id.setup_thermostat_button_done).isShown());
        clickCell(grid, "");
        // The hint dialog comes before room setup. follow then proves the positive button opens
        // it.
        assertTrue(dialogText().contains(text(R.string.setup_room_first_highlight)));
        press(DialogInterface.BUTTON_POSITIVE);
        follow(grid, RoomSetupActivity.class);
    }

    // ---- 2. adding a room ----

    @Test
    public void aNewRoomIsCreatedOnTheHubAndItsSensorComesNext() {
        signIn();
        RoomGridSetupActivity grid = openRoomGrid();
        // An empty name makes the type button refuse with a toast, so the test stays on the type
        // page.
        RoomSetupActivity setup = startNewRoom(grid, "");

        assertEquals(text(R.string.room_error_name), toast());
        ((EditText) setup.findViewById(R.id.room_name)).setText("Office");
        click(setup, R.id.setup_room_type_button);
        // The room button without a chosen zone must toast and send nothing, which the POST count
        // of 0 checks.
        click(setup, R.id.setup_room_button);
        assertEquals(text(R.string.room_error_zone), toast());
        assertEquals(0, StandIn.count("POST", "/v1/room"));
        clickText(setup.findViewById(R.id.setup_room_thermostat_list), "Downstairs");
        click(setup, R.id.setup_room_button);

        waitFor("the sensor step", () -> setup.findViewById(R.id.setup_sensor_button) != null);
        Map<String, Object> body = StandIn.lastBody("/v1/room");
        assertEquals("Office", body.get("name"));
        assertEquals("Study", body.get("type"));
        assertEquals("3rd Floor", body.get("floor"));
        // Zone and room ids come from StandIn by name. The room id is only above 0 once the hub
        // has created it.
        assertEquals(StandIn.id("Downstairs"), ((Number) body.get("zone_id")).longValue());
        assertTrue(StandIn.id("Office") > 0);
        // The title joins the sensor title string, a colon and space, and the room name, e.g.
        // "<title>: Office".
        assertEquals(text(R.string.setup_title_sensor) + ": Office", setup.getTitle().toString());
        assertTrue(shows(setup, text(R.string.setup_sensor_contents)));
    }

    // ---- 3. pairing a sensor ----

    @Test
    public void aFoundSensorIsAddedToTheNewRoom() {
        signIn();
        RoomSetupActivity setup = newRoom(openRoomGrid(), "Office", "Downstairs");

        // Each sensor step is checked by the text it shows, so a reworded string resource changes
        // these assertions.
        click(setup, R.id.setup_sensor_button);
        assertTrue(shows(setup, text(R.string.setup_sensor_contents_2)));
        click(setup, R.id.setup_sensor_button);
        assertTrue(shows(setup, text(R.string.setup_sensor_contents_3)));
        waitLong("the sensor connected", () -> shows(setup, text(R.string.setup_sensor_contents_4)));

        // The sensor POST carries the new room's id, which ties the paired sensor to Office.
        assertEquals(StandIn.id("Office"), ((Number) StandIn.lastBody("/v1/sensor").get("room_id")).longValue());
        assertEquals(1, StandIn.deviceIds("Office", "sensors").size());
        // The count text is built from the room's devices. Office has none before this, so it
        // reads 1 sensor.
        assertTrue(shows(setup, "This room now has 1 sensor. You are now ready to install a vent."));
        assertTrue(shows(setup, text(R.string.button_add_vent)));
    }

    @Test
    public void aSensorNotFoundOffersRetryThenTheResetSteps() {
        signIn();
        RoomSetupActivity setup = addDevice(openRoomGrid(), "Kitchen", false);
        // Two queued 500s fail the first and second scan. The third scan, after the reset steps,
        // succeeds.
        StandIn.failNext("POST", "/v1/sensor", 500, null);
        StandIn.failNext("POST", "/v1/sensor", 500, null);

        click(setup, R.id.setup_sensor_button);
        click(setup, R.id.setup_sensor_button);
        waitLong("the error screen", () -> shows(setup, text(R.string.setup_sensor_error_contents_unknown)));
        assertTrue(setup.findViewById(R.id.setup_sensor_button_reset).isShown());
        // The first error offers a retry, not the reset. The retry is the second failed POST, and
        // only then do the reset steps appear.
        click(setup, R.id.setup_sensor_button);
        waitLong("the reset steps", () -> shows(setup, text(R.string.setup_sensor_reset_contents)));
        // Reaching the reset page must not itself tell the hub. The reset PUT is sent only when
        // the user goes on from it.
        assertEquals(0, StandIn.count("PUT", "/v1/sensor-reset-by-user"));
        click(setup, R.id.setup_sensor_button);
        waitLong("the sensor connected", () -> shows(setup, text(R.string.setup_sensor_contents_4)));

        assertEquals(1, StandIn.count("PUT", "/v1/sensor-reset-by-user"));
        // Three POSTs are two failures plus one success. Kitchen already had one sensor, so it
        // ends with 2.
        assertEquals(3, StandIn.count("POST", "/v1/sensor"));
        assertEquals(2, StandIn.deviceIds("Kitchen", "sensors").size());
    }

    @Test
    public void aSensorStillNotFoundAfterTheResetCanBeSkipped() {
        signIn();
        RoomSetupActivity setup = addDevice(openRoomGrid(), "Kitchen", false);
        // Three failures cover the first scan, the retry and the scan after the reset, so the
        // third error page shows.
        for (int i = 0; i < 3; i++) {
            StandIn.failNext("POST", "/v1/sensor", 500, null);
        }
        click(setup, R.id.setup_sensor_button);
        click(setup, R.id.setup_sensor_button);
        waitLong("the error screen", () -> shows(setup, text(R.string.setup_sensor_error_contents_unknown)));
        click(setup, R.id.setup_sensor_button);
        waitLong("the reset steps", () -> shows(setup, text(R.string.setup_sensor_reset_contents)));
        click(setup, R.id.setup_sensor_button);

        waitLong("the last error", () -> shows(setup, text(R.string.setup_sensor_error_contents_multiple)));
        click(setup, R.id.setup_sensor_button);
        assertTrue(dialogText().contains("Skip this sensor and save the room"));
        // Item 2 of the options dialog skips the sensor. The room is then finished on the hub
        // while keeping its 1 existing sensor.
        shadowOf(dialog()).clickOnItem(2);
        waitFor("the room finished", () -> setup.isFinishing());

        assertEquals(3, StandIn.count("POST", "/v1/sensor"));
        assertEquals(1, StandIn.count("PUT", "/v1/room-finished/" + StandIn.id("Kitchen")));
        assertEquals(1, StandIn.deviceIds("Kitchen", "sensors").size());
    }

    @Test
    public void aBusyHubMakesTheScanWaitAndTryAgain() {
        signIn();
        RoomSetupActivity setup = addDevice(openRoomGrid(), "Kitchen", false);
        // Status 412 with "Busy." puts the scan on a wait page instead of an error.
        StandIn.failNext("POST", "/v1/sensor", 412, "Busy.");

        click(setup, R.id.setup_sensor_button);
        click(setup, R.id.setup_sensor_button);
        waitLong("the wait screen", () -> shows(setup, text(R.string.error_sensor_412_contents)));
        // The button stays disabled while waiting, so the user cannot start another scan during
        // the hub's wait.
        assertFalse(setup.findViewById(R.id.setup_sensor_button).isEnabled());
        int structureReads = StandIn.count("GET", "/v1/structure");
        waitLong("the sensor connected", () -> shows(setup, text(R.string.setup_sensor_contents_4)));

        // More structure reads than before show the wait rereads the home. The second POST then
        // pairs the sensor.
        assertTrue(StandIn.count("GET", "/v1/structure") > structureReads);
        assertEquals(2, StandIn.count("POST", "/v1/sensor"));
        assertEquals(2, StandIn.deviceIds("Kitchen", "sensors").size());
    }

    @Test
    public void anotherSensorClosesOutTheLastAndPairingDoneGoesOn() {
        signIn();
        RoomSetupActivity setup = addDevice(openRoomGrid(), "Kitchen", false);
        pairSensor(setup);
        // Queued after the first pairing, so only the close-out of that sensor fails.
        StandIn.failNext("PUT", "/v1/close-out-sensor", 500, null);

        click(setup, R.id.setup_sensor_footer_expand);
        // Item 0 of the footer options is another sensor. It first closes out the sensor just
        // paired.
        shadowOf(dialog()).clickOnItem(0);
        waitFor("the close-out error", () -> StandIn.count("PUT", "/v1/close-out-sensor") == 1
                && dialogText().contains(text(R.string.setup_sensor_closed_error_contents)));
        // The negative button leaves the close-out error and goes on to the next sensor, without a
        // second close-out call.
        press(DialogInterface.BUTTON_NEGATIVE);
        waitFor("the next sensor", () -> shows(setup, text(R.string.setup_sensor_contents)));

        // Pairing-done is confirmed once even though the close-out failed. The next sensor page
        // starts again at its first text, with Next as the button.
        assertEquals(1, StandIn.count("PUT", "/v1/confirm-sensor-received-pairing-done"));
        assertEquals(text(R.string.button_next), ((TextView) setup.findViewById(R.id.setup_sensor_button)).getText().toString());
    }

    @Test
    public void skippingTheVentsFinishesTheRoom() {
        signIn();
        RoomSetupActivity setup = addDevice(openRoomGrid(), "Kitchen", false);
        pairSensor(setup);

        click(setup, R.id.setup_sensor_footer_expand);
        // Item 1 skips the vents and finishes the room.
        shadowOf(dialog()).clickOnItem(1);

        waitFor("the room finished", () -> setup.isFinishing());
        // The full path shows the hub calls carry the /api prefix and the room id as the last
        // segment.
        assertEquals("/api/v1/room-finished/" + StandIn.id("Kitchen"), StandIn.last("/v1/room-finished").path);
    }

    // ---- 4. pairing a vent ----

    @Test
    public void oneVentFoundIsAddedAfterTheMountChoice() {
        signIn();
        RoomSetupActivity setup = addDevice(openRoomGrid(), "Kitchen", true);

        // Pressing on without a mount must toast, and the vent steps must not start.
        click(setup, R.id.setup_vent_choice_button);
        assertEquals(text(R.string.error_vent_choice_unselected), toast());
        searchVent(setup, R.id.setup_vent_choice_ceiling);
        waitLong("the vent connected", () -> shows(setup, text(R.string.setup_vent_contents_8_ceilingwall)));
        // After a vent connects, one press shows the room's device counts. A second press finishes
        // the room.
        click(setup, R.id.setup_vent_button);

        assertTrue(shows(setup, "This room now has 1 sensor and 2 vents."));
        // Kitchen starts with one vent, so a single new vent makes 2.
        assertEquals(2, StandIn.deviceIds("Kitchen", "vents").size());
        click(setup, R.id.setup_vent_button);
        waitFor("the room finished", () -> setup.isFinishing());
        assertEquals(1, StandIn.count("PUT", "/v1/room-finished"));
    }

    @Test
    public void ofSeveralVentsTheChosenOneIsConnected() {
        signIn();
        // With 2 vents offered, the search shows a list to choose from instead of connecting
        // directly.
        StandIn.setBetaVents(2);
        RoomSetupActivity setup = addDevice(openRoomGrid(), "Kitchen", true);

        searchVent(setup, R.id.setup_vent_choice_floor);
        waitLong("the vent list", () -> shows(setup, text(R.string.setup_vent_contents_6)));
        ListView list = (ListView) setup.findViewById(R.id.setup_vent_list);
        assertEquals(2, list.getCount());
        // Pressing on with nothing selected must toast and stay on the list.
        click(setup, R.id.setup_vent_button);
        assertEquals(text(R.string.error_vent_unselected), toast());
        // The serial is read from the adapter before the click, so StandIn.id can map it to the
        // vent id the hub gave.
        String serial = list.getItemAtPosition(1).toString();
        list.performItemClick(list.getChildAt(1), 1, 1);
        click(setup, R.id.setup_vent_button);
        waitLong("the vent connected", () -> shows(setup, text(R.string.setup_vent_contents_8_floor)));

        // Index 1 is the vent added here, after Kitchen's existing vent at index 0.
        long id = StandIn.deviceIds("Kitchen", "vents").get(1);
        assertEquals(StandIn.id(serial), id);
        // The vent's PUT body must carry Kitchen's id, which is how the vent joins the room.
        assertEquals(StandIn.id("Kitchen"), ((Number) StandIn.lastBody("/v1/vent/" + id).get("room_id")).longValue());
    }

    @Test
    public void aSingleOfferedVentIsConnectedWithoutTheList() {
        signIn();
        // With exactly one vent offered, the list page is skipped and that vent is connected.
        StandIn.setBetaVents(1);
        RoomSetupActivity setup = addDevice(openRoomGrid(), "Kitchen", true);

        searchVent(setup, R.id.setup_vent_choice_wall);
        waitLong("the vent connected", () -> shows(setup, text(R.string.setup_vent_contents_8_ceilingwall)));

        assertFalse(shows(setup, text(R.string.setup_vent_contents_6)));
        long id = StandIn.deviceIds("Kitchen", "vents").get(1);
        assertEquals(StandIn.id("Kitchen"), ((Number) StandIn.lastBody("/v1/vent/" + id).get("room_id")).longValue());
        // The home is read again once the hub has the vent, so the room's editor lists it.
        waitFor("a structure read after the vent update", () -> {
            boolean updated = false;
            for (StandIn.Call call : StandIn.requests()) {
                // A structure GET counts only after the vent PUT, so a read from before the update
                // cannot satisfy the wait.
                if (updated && call.method.equals("GET") && call.path.endsWith("/v1/structure")) {
                    return true;
                }
                // The flag is updated after the check, so a single call never both sets and
                // satisfies it.
                updated |= call.method.equals("PUT") && call.path.endsWith("/v1/vent/" + id);
            }
            return false;
        });
    }

    @Test
    public void aVentErrorOffersTheResetAndSearchesAgain() {
        signIn();
        RoomSetupActivity setup = addDevice(openRoomGrid(), "Kitchen", true);
        StandIn.failNext("POST", "/v1/vent", 500, null);

        searchVent(setup, R.id.setup_vent_choice_wall);
        // dialog() is null until some dialog has been shown, so it is tested first. The error
        // shows in a dialog, not on the page.
        waitLong("the error", () -> dialog() != null && dialogText().contains(text(R.string.setup_vent_error_contents_unknown)));
        // The positive button leads to the reset page. Its next press searches again and sends the
        // second POST.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(shows(setup, text(R.string.setup_vent_reset_contents)));
        click(setup, R.id.setup_vent_button);
        waitLong("the vent connected", () -> shows(setup, text(R.string.setup_vent_contents_8_ceilingwall)));

        assertEquals(2, StandIn.count("POST", "/v1/vent"));
        assertEquals(2, StandIn.deviceIds("Kitchen", "vents").size());
    }

    @Test
    public void aBusyHubMakesTheVentSearchWaitAndTryAgain() {
        signIn();
        RoomSetupActivity setup = addDevice(openRoomGrid(), "Kitchen", true);
        // A single 412 answer. The next POST succeeds, which the count of 2 confirms.
        StandIn.failNext("POST", "/v1/vent", 412, "Busy.");

        searchVent(setup, R.id.setup_vent_choice_wall);
        waitLong("the wait screen", () -> shows(setup, text(R.string.error_vent_412_contents)));
        // As with sensors, the button is disabled during the hub's wait.
        assertFalse(setup.findViewById(R.id.setup_vent_button).isEnabled());
        waitLong("the vent connected", () -> shows(setup, text(R.string.setup_vent_contents_8_ceilingwall)));

        assertEquals(2, StandIn.count("POST", "/v1/vent"));
        assertEquals(2, StandIn.deviceIds("Kitchen", "vents").size());
    }

    // ---- 5. finishing the room ----

    /** Back at the first sensor step of a room with a sensor and a vent, then "Save and Exit". */
    private static RoomSetupActivity saveAndExit() {
        // signIn is called here, so failures queued by a test before calling this still apply to
        // the room-finished call.
        signIn();
        RoomSetupActivity setup = addDevice(openRoomGrid(), "Kitchen", false);
        // Back on the first sensor step asks whether to leave. The negative button saves and
        // exits, which sends the room-finished PUT.
        setup.onBackPressed();
        idle();
        press(DialogInterface.BUTTON_NEGATIVE);
        return setup;
    }

    @Test
    public void aRoomTheHubIsStillPairingIsFinishedAfterTheWait() {
        // A 412 for room-finished means the hub is still pairing. The app waits and reads the home
        // rather than sending the PUT again.
        StandIn.failNext("PUT", "/v1/room-finished", 412, "Still pairing.");
        RoomSetupActivity setup = saveAndExit();

        waitFor("the answer", () -> StandIn.count("PUT", "/v1/room-finished") == 1);
        // Looper uptime, not wall time, is what Robolectric's idleFor advances, so elapsed waits
        // are measured on it.
        long asked = SystemClock.uptimeMillis();
        int structureReads = StandIn.count("GET", "/v1/structure");
        // The app has the 412 once its retry is set, 45 s ahead.
        waitFor("the retry set", () -> shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() > asked + 40000);
        // At 40 s the 45 s retry has not run, so the room is not finished yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        assertFalse(setup.isFinishing());
        waitLong("the room finished", () -> setup.isFinishing());

        // At least 45000 ms passed before finishing. One structure read and still one PUT show the
        // retry reread the home instead of repeating the PUT.
        assertTrue(SystemClock.uptimeMillis() - asked >= 45000);
        assertEquals(structureReads + 1, StandIn.count("GET", "/v1/structure"));
        assertEquals(1, StandIn.count("PUT", "/v1/room-finished"));
    }

    @Test
    public void aFailedRoomFinishOffersRetry() {
        // A 503 for room-finished shows a retry dialog, not the timed wait of a 412.
        StandIn.failNext("PUT", "/v1/room-finished", 503, null);
        RoomSetupActivity setup = saveAndExit();

        waitFor("the retry dialog", () -> dialogText().contains(text(R.string.setup_room_finished_error_contents)));
        assertFalse(setup.isFinishing());
        // Positive retries the PUT, so the count becomes 2 and the screen finishes.
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor("the room finished", () -> setup.isFinishing());

        assertEquals(2, StandIn.count("PUT", "/v1/room-finished"));
    }

    // ---- 6. editing a room ----

    @Test
    public void renamingRetypingAndMovingARoomReachTheHub() {
        signIn();
        RoomEditActivity edit = editRoom(openRoomGrid(), "Kitchen").get();
        long id = StandIn.id("Kitchen");

        click(edit, R.id.room_edit_name);
        // The name dialog's first EditText takes the new name. Positive sends the rename.
        inDialog(EditText.class).setText("Pantry");
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor("the name", () -> "Pantry".equals(((TextView) edit.findViewById(R.id.room_edit_name_contents)).getText().toString()));
        click(edit, R.id.room_edit_type);
        // Item 11 of the type list is what the screen then shows as "Den". The hub copy is checked
        // under the new name, Pantry.
        shadowOf(dialog()).clickOnItem(11);
        waitFor("the type", () -> shows(edit, "Den"));
        assertEquals("Den", hubRoom("Pantry").get("type"));
        click(edit, R.id.room_edit_floor);
        // Floor picker value 0 is expected to read back as "4th Floor" on the screen and on the
        // hub.
        inDialog(NumberPicker.class).setValue(0);
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor("the floor", () -> "4th Floor".contentEquals(((TextView) edit.findViewById(R.id.room_edit_floor_contents)).getText()));

        // StandIn.id for the new name equals Kitchen's old id, so the rename updated the same room
        // rather than making a new one.
        assertEquals(id, StandIn.id("Pantry"));
        assertEquals("4th Floor", hubRoom("Pantry").get("floor"));
        // The app's home finds the room by the same id under the new name, so the local state was
        // refreshed as well.
        assertEquals("Pantry", home().findRoomById(id).toString());
        assertTrue(shows(edit, "Den"));
    }

    @Test
    public void aDeletedRoomIsGoneFromTheHome() {
        signIn();
        RoomGridSetupActivity grid = openRoomGrid();
        RoomEditActivity edit = editRoom(grid, "Kitchen").get();
        long id = StandIn.id("Kitchen");

        click(edit, R.id.room_edit_delete_room);
        // Positive confirms the delete. The editor finishes only after the hub answers.
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor("the editor closed", () -> edit.isFinishing());

        assertEquals(1, StandIn.count("DELETE", "/v1/room/" + id));
        assertNull(hubRoom("Kitchen"));
        assertNull(home().findRoomById(id));
        // The toast text joins the room name with " deleted.".
        assertEquals("Kitchen deleted.", toast());
        // The grid must reread the home on return to drop Kitchen, so the lifecycle is replayed
        // through backToGrid.
        backToGrid();
        assertFalse(shows(grid, "Kitchen"));
        assertTrue(shows(grid, "Living Room"));
    }

    /** The room was deleted on another phone while its editor was open: its sensor pairing closes, then the editor. */
    @Test
    public void aRoomDeletedElsewhereClosesItsPairingAndEditor() {
        signIn();
        ActivityController<RoomEditActivity> editor = editRoom(openRoomGrid(), "Kitchen");
        RoomEditActivity edit = editor.get();
        long id = StandIn.id("Kitchen");
        // The room is deleted directly on StandIn, not through the app, as another phone would do.
        StandIn.hubCall("DELETE", "/v1/room/" + id, null);
        waitFor("a home without the room", () -> {
            HomeStructureState.getInstance().refreshWithDefaults();
            return home().findRoomById(id) == null;
        });

        click(edit, R.id.room_edit_add_sensor);
        // Setup opened for a room that no longer exists finishes at once.
        assertTrue(follow(edit, RoomSetupActivity.class).isFinishing());
        // The editor checks its room again on resume and closes itself when the room is gone.
        editor.pause().resume();
        assertTrue(edit.isFinishing());
    }

    @Test
    public void aVentNeedsASensorFirstAndAddSensorOpensItsPairing() {
        signIn();
        RoomGridSetupActivity grid = openRoomGrid();
        // Office is created with no devices, so going back offers to save an empty room.
        RoomSetupActivity setup = newRoom(grid, "Office", "Upstairs");
        setup.onBackPressed();
        idle();
        assertTrue(dialogText().contains(text(R.string.room_no_devices_message)));
        press(DialogInterface.BUTTON_NEGATIVE);
        waitFor("the room saved", () -> setup.isFinishing());
        // The room-finished PUT carries Office's id, even though the room has no devices.
        assertEquals(1, StandIn.count("PUT", "/v1/room-finished/" + StandIn.id("Office")));
        backToGrid();
        RoomEditActivity edit = editRoom(grid, "Office").get();

        click(edit, R.id.room_edit_add_vent);
        // Adding a vent without a sensor only toasts. The assertNull shows no pairing screen was
        // started.
        assertEquals(text(R.string.error_no_sensors), toast());
        assertNull(shadowOf(edit).getNextStartedActivity());
        click(edit, R.id.room_edit_add_sensor);
        RoomSetupActivity sensor = follow(edit, RoomSetupActivity.class);
        assertEquals(text(R.string.setup_title_sensor) + ": Office", sensor.getTitle().toString());
    }

    // ---- 7. removing a sensor or a vent ----

    /** The Disconnect button of the editor's device row showing that text. */
    private static void disconnect(Activity edit, String device) {
        ViewGroup rows = (ViewGroup) edit.findViewById(R.id.room_edit_devices);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Rows are matched by their serial text, which the tests build with sticker(id).
            if (device.contentEquals(((TextView) row.findViewById(R.id.device_serial_number)).getText())) {
                row.findViewById(R.id.device_disconnect_button).performClick();
                idle();
                return;
            }
        }
        // Failing with the rows' visible text shows which serials the editor did list.
        throw new AssertionError("no row " + device + " in " + visibleText(rows));
    }

    private static String sticker(long id) {
        // The last four digits of the id, zero-padded: 123456 gives 123456 % 10000 = 3456, shown
        // as "3456", and 42 gives "0042".
        return String.format("%04d", id % 10000);
    }

    @Test
    public void aSensorIsRemovedThroughTheDeleteStepsButNotTheLastOne() {
        signIn();
        // Kitchen starts with a single sensor, so disconnecting it must be refused.
        long first = StandIn.deviceIds("Kitchen", "sensors").get(0);
        ActivityController<RoomEditActivity> editScreen = editRoom(openRoomGrid(), "Kitchen");
        RoomEditActivity edit = editScreen.get();
        // The room's last sensor cannot be removed, so this gives the no-sensors toast and no
        // delete screen.
        disconnect(edit, sticker(first));
        assertEquals(text(R.string.error_no_sensors), toast());
        assertNull(shadowOf(edit).getNextStartedActivity());
        click(edit, R.id.room_edit_add_sensor);
        pairSensor(follow(edit, RoomSetupActivity.class));
        // Pause and resume make the editor reload its device rows, so the new sensor is listed and
        // the first can now go.
        editScreen.pause().resume();

        disconnect(edit, sticker(first));
        // Sensors need a confirmation dialog first. The vent removal below goes straight to the
        // delete screen.
        assertTrue(dialogText().contains(text(R.string.sensor_delete_message)));
        press(DialogInterface.BUTTON_POSITIVE);
        DeviceDeleteActivity delete = follow(edit, DeviceDeleteActivity.class);
        assertTrue(shows(delete, text(R.string.setup_sensor_reset_contents)));
        click(delete, R.id.device_delete_button);
        waitLong("the sensor deleted", () -> shows(delete, text(R.string.delete_sensor_step_3_contents)));
        click(delete, R.id.device_delete_button);

        // The last press on step 3 closes the delete screen. One DELETE by id confirms it ran
        // once.
        assertTrue(delete.isFinishing());
        assertEquals(1, StandIn.count("DELETE", "/v1/sensor/" + first));
        assertFalse(StandIn.deviceIds("Kitchen", "sensors").contains(first));
        editScreen.pause().resume();
        assertFalse(shows(edit, sticker(first)));
    }

    @Test
    public void aVentRemovalThatFailsOffersRetry() {
        signIn();
        long vent = StandIn.deviceIds("Kitchen", "vents").get(0);
        ActivityController<RoomEditActivity> editScreen = editRoom(openRoomGrid(), "Kitchen");
        RoomEditActivity edit = editScreen.get();
        // The error body "The vent did not answer." is shown on the delete page as it is.
        StandIn.failNext("DELETE", "/v1/vent", 500, "The vent did not answer.");

        disconnect(edit, sticker(vent));
        DeviceDeleteActivity delete = follow(edit, DeviceDeleteActivity.class);
        click(delete, R.id.device_delete_button);
        waitLong("the error", () -> shows(delete, "The vent did not answer."));
        assertEquals(text(R.string.button_retry), ((TextView) delete.findViewById(R.id.device_delete_button)).getText().toString());
        // Retry is pressed, then the step's button once more, before the second DELETE is awaited.
        // The count of 2 checks that.
        click(delete, R.id.device_delete_button);
        click(delete, R.id.device_delete_button);
        waitLong("the vent deleted", () -> shows(delete, text(R.string.delete_vent_step_3_contents)));

        assertEquals(2, StandIn.count("DELETE", "/v1/vent/" + vent));
        // Kitchen had one vent, so its list is now empty. Vents, unlike the last sensor, can be
        // removed down to none.
        assertTrue(StandIn.deviceIds("Kitchen", "vents").isEmpty());
        editScreen.pause().resume();
        assertFalse(shows(edit, sticker(vent)));
    }
}
