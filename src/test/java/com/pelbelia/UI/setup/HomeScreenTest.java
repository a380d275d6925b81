package com.pelbelia.UI.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.Json.obj;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.AppTestCase;
import com.pelbelia.UI.activities.RoomActivity;
import com.pelbelia.UI.activities.ScenesActivity;
import com.pelbelia.UI.activities.ScreenActivity;
import com.pelbelia.UI.activities.SignInActivity;
import com.pelbelia.UI.format.ItemTouchListener;
import com.pelbelia.UI.managers.PreferencesSyncManager;
import com.pelbelia.UI.model.Thermostat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/**
 * The home screen after sign-in: the room grid (a home of one zone) with its scene strip, away
 * switch and off panel, the room pages, and the zones (a home of several zones).
 */
public class HomeScreenTest extends AppTestCase {

    /** Signs in from the launcher and waits for the home screen's rooms. */
    static SignInActivity signIn() {
        // signInToHome comes from AppTestCase; get() hands back the launcher activity that now
        // hosts the home screen.
        return signInToHome().get();
    }

    /** The seeded home without its Upstairs zone: Downstairs (Kitchen, Living Room) on the room grid. */
    static SignInActivity signInToGrid() {
        if (StandIn.id("Upstairs") != -1) {
            StandIn.hubCall("DELETE", "/v1/zone/" + StandIn.id("Upstairs"), obj());
        }
        SignInActivity activity = signIn();
        // With a single zone the home screen is expected to show the room grid rather than the
        // zones pager.
        assertTrue(shown(activity) instanceof RoomGridFragment);
        return activity;
    }

    static Fragment shown(SignInActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The cell of the room of that name in a room list (the grid, a zone's rooms). */
    static View cell(RecyclerView list, String room) {
        // Only the attached children are searched, so a room scrolled out of view is not found.
        // The error then lists the visible text to show what was on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (room.equals(text(list.getChildAt(i), R.id.room_name))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no " + room + " in " + visibleText(list));
    }

    static String nameAt(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not bound, which
        // would throw here. Callers only ask for the first positions, which are on screen.
        return text(list.findViewHolderForAdapterPosition(position).itemView, R.id.room_name);
    }

    /** The entry for that room in the last PUT /v1/room_prefs. */
    static Map<?, ?> sentRoomPref(String room) {
        // Ids are compared as longs through Number because the parsed JSON holds them as a number
        // type other than int. A room missing from the last body fails the test, and that body is
        // printed.
        for (Object pref : (List<?>) StandIn.lastBody("/v1/room_prefs").get("room_prefs")) {
            if (((Number) ((Map<?, ?>) pref).get("id")).longValue() == StandIn.id(room)) {
                return (Map<?, ?>) pref;
            }
        }
        throw new AssertionError("no " + room + " in " + StandIn.lastBody("/v1/room_prefs"));
    }

    static double number(Map<?, ?> map, String key) {
        return ((Number) map.get(key)).doubleValue();
    }

    /** The last screen the activity started (the home screen also starts its first-run screens). */
    static Intent lastStarted(Activity activity) {
        // Each call removes the intent it returns from the shadow's record, so calling it again
        // yields another started intent or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    static AlertDialog dialog() {
        // The latest AlertDialog shown anywhere in the run, not just on this screen.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** A tap on the bar at that fraction of its width; the nearer pin moves there. */
    static void tapRangeBar(Activity activity, float fraction) {
        View bar = activity.findViewById(R.id.settings_temperature_range_seek_bar);
        // Before layout the width is 0, which would put the tap at x = 0 whatever the fraction.
        waitFor("the range bar's layout", () -> bar.getWidth() > 0);
        long t = SystemClock.uptimeMillis();
        // For a 1000-pixel bar and fraction 0.3 the tap lands at x = 300. It lands at half the
        // bar's height vertically.
        float x = bar.getWidth() * fraction;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        // Down and up at the same point, 50 ms apart, make a tap rather than a drag.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
    }

    @Test
    public void roomArrowsSendTheSetpointAndInterruptARunningSchedule() {
        long morning = StandIn.id("Morning");
        // Morning is both the running and the scheduled scene with no override time, so a schedule
        // is running when the arrow is pressed.
        StandIn.setPref("active_scene", obj("current_scene_id", morning, "scheduled_scene_id", morning, "scene_overridden_time", null));
        SignInActivity activity = signInToGrid();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        String before = text(cell(grid, "Kitchen"), R.id.room_temperature);
        // Both seeded rooms start at 71, so the change below belongs to the Kitchen alone.
        assertEquals("71", before);
        assertEquals("71", text(cell(grid, "Living Room"), R.id.room_temperature));

        cell(grid, "Kitchen").findViewById(R.id.room_up_button).performClick();

        assertEquals(activity.getString(R.string.schedule_interrupted), ShadowToast.getTextOfLatestToast());
        // The cell steps up by one as soon as the arrow is pressed, before the hub has answered.
        assertEquals("72", text(cell(grid, "Kitchen"), R.id.room_temperature));
        waitFor("the setpoint on the hub", () -> StandIn.count("PUT", "/v1/room_prefs") == 1);
        // Only a lower bound on the sent setpoint is checked, not an exact value.
        assertTrue(number(sentRoomPref("Kitchen"), "setpoint") > 21.5);
    }

    @Test
    public void draggingARoomReordersTheGridAndSendsThePositions() {
        SignInActivity activity = signInToGrid();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        // The names are read before the move so that the assertions follow the rooms, whichever
        // order the seed gave them.
        String first = nameAt(grid, 0);
        String second = nameAt(grid, 1);

        // What ItemTouchCallback does when a cell is dragged onto the next one and dropped.
        ((ItemTouchListener) grid.getAdapter()).onItemMoved(0, 1);
        ((ItemTouchListener) grid.getAdapter()).onDragEnded();

        waitFor("the new order on the hub", () -> StandIn.count("PUT", "/v1/room_prefs") == 1);
        assertEquals(1L, sentRoomPref(first).get("ui_position"));
        assertEquals(0L, sentRoomPref(second).get("ui_position"));
        assertEquals(second, nameAt(grid, 0));
        assertEquals(first, nameAt(grid, 1));
    }

    @Test
    public void awaySwitchSetsAwayAndTheVacantRangeIsSent() {
        // With scenes on, the scenes stand in for the switch.
        StandIn.setPref("scenes_enabled", false);
        // The scenes are turned off in the prefs before sign-in so that the away switch is shown.
        SignInActivity activity = signInToGrid();
        SwitchCompat homeSwitch = (SwitchCompat) activity.findViewById(R.id.home_switch);
        assertTrue(homeSwitch.isShown());
        // Checked means home, which is why the vacant range starts hidden.
        assertTrue(homeSwitch.isChecked());
        assertFalse(activity.findViewById(R.id.home_away_temperature_range).isShown());

        homeSwitch.performClick();

        // The switch's click sets away on the hub, and the range for the vacant home then appears.
        waitFor("away on the hub", () -> Boolean.TRUE.equals(StandIn.prefs().get("away")));
        assertTrue(activity.findViewById(R.id.home_away_temperature_range).isShown());
        // A tap at 30% of the bar moves the nearer pin, the low one. The high end is expected to
        // stay at 30.0 in the prefs.
        tapRangeBar(activity, 0.3f);
        waitFor("the vacant range on the hub", () -> StandIn.count("PUT", "/v1/away_temp_range") == 1);
        assertTrue(number(StandIn.prefs(), "away_temp_low") > 12.0);
        assertEquals(30.0, number(StandIn.prefs(), "away_temp_high"), 0.01);
    }

    @Test
    public void sceneStripConfirmsAndActivatesAScene() {
        // Here Upstairs is deleted without the -1 check, so the test depends on the seeded zone
        // being present.
        StandIn.hubCall("DELETE", "/v1/zone/" + StandIn.id("Upstairs"), obj());
        long kitchen = StandIn.id("Kitchen");
        // The first thermostat in the prefs is the one the new scene sets to cool with the fan on.
        long thermostat = ((Number) ((Map<?, ?>) ((List<?>) StandIn.prefs().get("thermostat_prefs")).get(0)).get("id")).longValue();
        List<Object> roomPrefs = new ArrayList<>();
        // Only Kitchen gets a room pref, so the confirmation is expected to report no change for
        // Living Room.
        roomPrefs.add(obj("id", kitchen, "setpoint", 24.0, "ignore", false));
        List<Object> thermostatPrefs = new ArrayList<>();
        thermostatPrefs.add(obj("id", thermostat, "mode", "cool", "fan", "on"));
        long evening = ((Number) StandIn.hubCall("POST", "/v1/scene", obj("name", "Evening", "color", "FE814B",
                "thermostat_prefs", thermostatPrefs, "room_prefs", roomPrefs, "schedules", new ArrayList<>())).get("id")).longValue();
        SignInActivity activity = signInToGrid();
        RecyclerView strip = (RecyclerView) activity.findViewById(R.id.scene_recycler);
        waitFor("the scenes", () -> shows(activity, "Evening"));

        // The latest dialog is remembered so the next check can tell whether tapping Morning
        // opened a new one.
        AlertDialog before = dialog();
        sceneItem(strip, "Morning").performClick();
        assertEquals("Morning is the active scene.", ShadowToast.getTextOfLatestToast());
        // Tapping the scene that is already active only gives a toast. The latest dialog is still
        // the one seen before the tap.
        assertSame(before, dialog());

        sceneItem(strip, "Evening").performClick();
        String confirm = visibleText(dialog().getWindow().getDecorView());
        assertTrue(confirm, confirm.contains("turn the EVENING scene ON?"));
        // The scene's Kitchen setpoint of 24.0 appears in the dialog as 75, each room's name
        // followed by its line.
        assertTrue(confirm, confirm.contains("Kitchen\n75"));
        assertTrue(confirm, confirm.contains("Living Room\n" + activity.getString(R.string.scene_activate_room_no_change)));
        assertTrue(confirm, confirm.contains("Downstairs Fan\n" + activity.getString(R.string.scene_activate_fan_on)));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the scene started", () -> "Evening started.".equals(ShadowToast.getTextOfLatestToast()));
        // Confirming makes the hub's active scene the Evening id returned by the POST above.
        assertEquals(evening, ((Number) ((Map<?, ?>) StandIn.prefs().get("active_scene")).get("current_scene_id")).longValue());

        // The add item of the strip opens ScenesActivity with newScene set rather than activating
        // anything.
        sceneItem(strip, activity.getString(R.string.scene_add_button)).performClick();
        Intent scenes = lastStarted(activity);
        assertEquals(ScenesActivity.class.getName(), scenes.getComponent().getClassName());
        assertTrue(scenes.getBooleanExtra("newScene", false));
    }

    static View sceneItem(RecyclerView strip, String name) {
        // Same search as for room cells: only attached items, and a failure lists the strip's
        // visible text.
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (name.equals(text(strip.getChildAt(i), R.id.scene_name))) {
                return strip.getChildAt(i);
            }
        }
        throw new AssertionError("no scene " + name + " in " + visibleText(strip));
    }

    @Test
    public void offPanelButtonsSetTheMode() {
        // With the hub's mode off before sign-in, the grid shows the off panel in place of the
        // status line.
        StandIn.setPref("mode", "off");
        SignInActivity activity = signInToGrid();
        View offPanel = activity.findViewById(R.id.room_grid_thermostat_off);
        View status = activity.findViewById(R.id.home_system_status);
        assertTrue(offPanel.isShown());
        assertFalse(status.isShown());

        activity.findViewById(R.id.system_off_button_cool).performClick();
        // Both halves are waited for together, the mode on the hub and the panel gone in the app,
        // since the panel hides only after the app has applied the new mode.
        waitFor("cool on the hub and in the app", () -> "cool".equals(StandIn.prefs().get("mode")) && !offPanel.isShown());
        // A running system shows its status line in the panel's place.
        assertTrue("the status line is hidden", status.isShown());

        // Turned off again at the thermostat; the app reads its prefs again.
        StandIn.setPref("mode", "off");
        PreferencesSyncManager.getInstance().refreshWithDefaults();
        waitFor("the off panel again", offPanel::isShown);
        activity.findViewById(R.id.system_off_button_heat).performClick();
        waitFor("heat on the hub", () -> "heat".equals(StandIn.prefs().get("mode")));
        waitFor("the off panel hidden", () -> !offPanel.isShown());
    }

    /** The page of the pager that is on screen, once laid out. */
    static View currentPage(ViewPager pager) {
        // A one-slot array carries the page out of the lambda, whose captured locals must stay
        // effectively final.
        View[] page = new View[1];
        waitFor("the page on screen", () -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                // A page is on screen when its left edge equals the pager's scroll offset. While a
                // layout is pending those positions are not trusted, so nothing is taken until
                // layout has run.
                if (!pager.isLayoutRequested() && pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                    page[0] = pager.getChildAt(i);
                }
            }
            return page[0] != null;
        });
        return page[0];
    }

    @Test
    public void roomPageSwipesChangesTheSetpointAndMarksTheRoomVacant() {
        SignInActivity home = signInToGrid();
        // The centre of a cell opens the room's own screen, started as a separate activity.
        cell((RecyclerView) home.findViewById(R.id.recycler), "Kitchen").findViewById(R.id.room_center_button).performClick();
        Intent intent = lastStarted(home);
        assertEquals(RoomActivity.class.getName(), intent.getComponent().getClassName());
        RoomActivity room = Robolectric.buildActivity(RoomActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) room.findViewById(R.id.fragment_room_pager);
        assertEquals("Kitchen", room.getTitle().toString());
        // The readings on the first page come from the Kitchen sensor as seeded: 45% and 70.
        waitFor("the readings", () -> "45%".equals(text(currentPage(pager), R.id.room_sensor_humidity)));
        assertEquals("70", text(currentPage(pager), R.id.room_sensor_temperature));

        // Moves to the other page, without animation, whichever of the first two pages is current.
        pager.setCurrentItem(pager.getCurrentItem() == 0 ? 1 : 0, false);
        waitFor("the next room", () -> "Living Room".equals(room.getTitle().toString()));
        View page = currentPage(pager);
        page.findViewById(R.id.room_up_button).performClick();
        // The page shows 72 at once, before the PUT reaches the hub.
        assertEquals("72", text(page, R.id.room_temperature));
        waitFor("the setpoint on the hub", () -> StandIn.count("PUT", "/v1/room_prefs") == 1);
        assertTrue(number(sentRoomPref("Living Room"), "setpoint") > 21.5);

        // The prefs the hub answers with rebuild the pages.
        page = currentPage(pager);
        assertEquals("Living Room", room.getTitle().toString());
        page.findViewById(R.id.room_occupied_switch).performClick();
        // Marking the room vacant shows the veil at once and hides the arrows. The second PUT then
        // carries ignore set to true.
        assertTrue(page.findViewById(R.id.room_away_veil).isShown());
        assertFalse(page.findViewById(R.id.room_up_button).isShown());
        waitFor("vacant on the hub", () -> StandIn.count("PUT", "/v1/room_prefs") == 2);
        assertEquals(Boolean.TRUE, sentRoomPref("Living Room").get("ignore"));

        currentPage(pager).findViewById(R.id.room_vacant_help).performClick();
        // The help dialog's title is read from its whole window text, since the dialog has no
        // single title view under test.
        assertTrue(visibleText(dialog().getWindow().getDecorView()).contains(room.getString(R.string.room_vacant_help_title)));
        // Its link opens the settings, where the vacant range is set.
        TextView message = (TextView) dialog().findViewById(R.id.dialog_message);
        ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class)[0].onClick(message);
        // The link starts ScreenActivity with its screen extra set to SETTINGS; -1 stands for no
        // extra.
        Intent settings = shadowOf(room).getNextStartedActivity();
        assertEquals(ScreenActivity.SETTINGS, settings.getIntExtra("screen", -1));
    }

    /** The zone page on screen in the zones pager. */
    static ZoneFragment currentZone(SignInActivity activity) {
        // The pager's current index picks the zone's Thermostat, and its id picks the child
        // fragment. The pager keeps neighbouring pages alive too, so a fragment must match the id
        // and have a view.
        ZonesFragment zones = (ZonesFragment) shown(activity);
        long zoneId = ((Thermostat) zones.zones.get(zones.pager.getCurrentItem())).id;
        for (Fragment f : zones.getChildFragmentManager().getFragments()) {
            if (f instanceof ZoneFragment && ((ZoneFragment) f).zoneId == zoneId && f.getView() != null) {
                return (ZoneFragment) f;
            }
        }
        throw new AssertionError("no page for zone " + zoneId);
    }

    @Test
    public void zonesShowOnePagePerZoneAndTheTutorialOnce() {
        SignInActivity activity = signIn();
        // With both seeded zones the home screen is the zones pager, whose tabs name both zones.
        assertTrue(shown(activity) instanceof ZonesFragment);
        String tabs = visibleText(activity.findViewById(R.id.tabs));
        assertTrue(tabs, tabs.contains("Upstairs") && tabs.contains("Downstairs"));
        View tutorial = activity.findViewById(R.id.zone_tutorial);
        // The tutorial overlay is shown on the first visit only; a click dismisses it.
        assertTrue(tutorial.isShown());

        tutorial.performClick();

        assertFalse(tutorial.isShown());
        // Started again, the app goes straight to the zones, without the tutorial.
        SignInActivity again = Robolectric.buildActivity(SignInActivity.class).setup().get();
        waitFor("the home screen", () -> shown(again) instanceof ZonesFragment && shows(again, "Downstairs"));
        // Null, not hidden: the tutorial view is not in the second activity's hierarchy at all.
        assertNull(again.findViewById(R.id.zone_tutorial));
    }

    /** A zone whose thermostat is not added yet gets its page; its arrows have nothing to send. */
    @Test
    public void aZoneWithoutAThermostatStillGetsItsPage() {
        // The new zone is posted with only a name and no thermostat, before sign-in.
        StandIn.hubCall("POST", "/v1/zone", obj("name", "Attic"));
        SignInActivity activity = signIn();
        ZonesFragment zones = (ZonesFragment) shown(activity);
        zones.dismissTutorial();
        // The Attic page is the last one, so the pager is moved to the last index of the zones
        // list.
        zones.pager.setCurrentItem(zones.zones.size() - 1, false);
        waitFor("the Attic page", () -> currentZone(activity).zone.toString().equals("Attic"));
        currentZone(activity).getView().findViewById(R.id.zone_up_button).performClick();
        // settle lets any request the click might have started run, so a count of zero means
        // nothing was sent.
        settle();
        assertEquals(0, StandIn.count("PUT", "/v1/thermostat_prefs"));
    }

    @Test
    public void zoneArrowsAndReorderingReachTheHub() {
        SignInActivity activity = signIn();
        ((ZonesFragment) shown(activity)).dismissTutorial();
        ((ZonesFragment) shown(activity)).pager.setCurrentItem(1, false);
        waitFor("the Downstairs page", () -> shows(activity, "Living Room"));
        ZoneFragment zone = currentZone(activity);
        View page = zone.getView();
        double setpoint = 0;
        for (Object pref : (List<?>) StandIn.prefs().get("thermostat_prefs")) {
            if (((Number) ((Map<?, ?>) pref).get("id")).longValue() == zone.zone.thermostatInfo.id) {
                setpoint = number((Map<?, ?>) pref, "setpoint");
            }
        }

        // The zone's own arrow sends one thermostat pref, for this zone's thermostat only.
        page.findViewById(R.id.zone_up_button).performClick();
        waitFor("the zone setpoint on the hub", () -> StandIn.count("PUT", "/v1/thermostat_prefs") == 1);
        Map<?, ?> sent = (Map<?, ?>) ((List<?>) StandIn.lastBody("/v1/thermostat_prefs").get("thermostat_prefs")).get(0);
        assertEquals(zone.zone.thermostatInfo.id, ((Number) sent.get("id")).longValue());
        assertTrue(number(sent, "setpoint") > setpoint);

        cell(zone.recycler, "Kitchen").findViewById(R.id.room_up_button).performClick();
        waitFor("the relative setpoint on the hub", () -> StandIn.count("PUT", "/v1/room_prefs") == 1);
        // A room inside a zone sends relative_setpoint, 1 after one press, rather than an absolute
        // setpoint.
        assertEquals(1L, sentRoomPref("Kitchen").get("relative_setpoint"));

        String first = nameAt(zone.recycler, 0);
        String second = nameAt(zone.recycler, 1);
        ((ItemTouchListener) zone.recycler.getAdapter()).onItemMoved(0, 1);
        ((ItemTouchListener) zone.recycler.getAdapter()).onDragEnded();
        // The reorder is the second room_prefs PUT of this test, after the relative setpoint
        // above.
        waitFor("the new order on the hub", () -> StandIn.count("PUT", "/v1/room_prefs") == 2);
        assertEquals(1L, sentRoomPref(first).get("ui_position"));
        assertEquals(0L, sentRoomPref(second).get("ui_position"));
    }

    /** The setpoint of the last PUT /v1/thermostat_prefs (one zone's). */
    static double sentZoneSetpoint() {
        // Reads the first entry of the last thermostat_prefs body, the one zone the arrow changed.
        return number((Map<?, ?>) ((List<?>) StandIn.lastBody("/v1/thermostat_prefs").get("thermostat_prefs")).get(0), "setpoint");
    }

    @Test
    public void aSecondZoneArrowJustAfterASendStillReachesTheHub() {
        SignInActivity activity = signIn();
        ((ZonesFragment) shown(activity)).dismissTutorial();
        // Page 0 is Upstairs, the one showing Bedroom.
        waitFor("the Upstairs page", () -> shows(activity, "Bedroom"));
        View up = currentZone(activity).getView().findViewById(R.id.zone_up_button);

        up.performClick();
        waitFor("the first setpoint on the hub", () -> StandIn.count("PUT", "/v1/thermostat_prefs") == 1);
        double first = sentZoneSetpoint();
        // Within the 2 s throttle after that send: the change goes out once it ends.
        up.performClick();
        waitFor("the second setpoint on the hub", () -> StandIn.count("PUT", "/v1/thermostat_prefs") == 2);
        // The second send must carry a higher setpoint than the first, so the held change was not
        // dropped.
        assertTrue(sentZoneSetpoint() > first);
    }
}
