/*
 * Drives the scenes screen through Robolectric: each test seeds hub state with StandIn.hubCall,
 * signs in, builds ScenesActivity from the intent the home screen started, then taps views and
 * toolbar actions and checks toasts, dialogs, the flipper's page and what StandIn recorded or now
 * holds. As these tests use it, the ViewFlipper's page 0 is the list with its scene and schedule
 * tabs, 1 the scene editor, 2 the scene picker and 3 the schedule editor. The activity field is
 * set only by openNewScene or openFromMenu, so one of them must run before any helper that reads
 * it. The static helpers sign in, tap menus and dialog buttons, and search view trees and hub JSON
 * maps.
 */
package com.pelbelia.UI.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.Json.obj;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TimePicker;
import android.widget.ViewFlipper;

import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.AppTestCase;
import com.pelbelia.UI.activities.ScenesActivity;
import com.pelbelia.UI.activities.ScreenActivity;
import com.pelbelia.UI.activities.SignInActivity;
import com.pelbelia.UI.managers.PreferencesSyncManager;
import com.pelbelia.UI.model.Thermostat2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/** Scenes and their schedules, opened from the home screen's scene strip or its Scenes item. */
public class ScenesTest extends AppTestCase {
    /**
     * The scenes screen under test, rebuilt by each test through openNewScene or openFromMenu;
     * helpers such as flipper, scenes and tab read it and would throw NullPointerException before
     * it is set.
     */
    private ScenesActivity activity;

    // ---- shared helpers (also used by AwayScheduleTest) ----

    /** Signs in through the launcher and waits for the home screen. */
    static SignInActivity signIn() {
        // setup() runs the launcher through create, start and resume, so its views exist before
        // they are clicked.
        SignInActivity home = Robolectric.buildActivity(SignInActivity.class).setup().get();
        home.findViewById(R.id.welcome_homeowner).performClick();
        ((EditText) home.findViewById(R.id.sign_in_email)).setText(EMAIL);
        ((EditText) home.findViewById(R.id.sign_in_password)).setText(PASSWORD);
        // Sign-in finishes asynchronously, so the test cannot check the home screen straight after
        // this click.
        home.findViewById(R.id.sign_in_finished).performClick();
        waitFor("the home screen", () -> {
            // Either fragment counts as the home screen, which depends on the home's layout;
            // whichever comes up, the wait ends.
            Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            return shown instanceof RoomGridFragment || shown instanceof ZonesFragment;
        });
        return home;
    }

    /** Taps a toolbar action, which must be shown. */
    static void tapMenu(Activity activity, int id) {
        // Idling first applies any pending menu invalidation, so the visibility check sees the
        // current menu state.
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertTrue("menu item shown", menu.findItem(id).isVisible());
        menu.performIdentifierAction(id, 0);
        // Idling again runs work the action posted to the main looper, so callers see its effects
        // at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown dialog (not a progress dialog) whose text contains text; null if none. */
    static AlertDialog dialog(String text) {
        // ShadowDialog keeps every dialog ever shown, so dismissed ones are skipped with
        // isShowing; the first match in that order is returned.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // ProgressDialog extends AlertDialog, so it is excluded explicitly so that a loading
            // dialog's text never matches.
            if (d.isShowing() && d instanceof AlertDialog && !(d instanceof ProgressDialog)
                    && visibleText(d.getWindow().getDecorView()).contains(text)) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    /**
     * which is an AlertDialog button constant such as BUTTON_POSITIVE; the dialog is looked up
     * again after the wait because it may only appear once pending work has run.
     */
    static void tapDialogButton(String text, int which) {
        waitFor("the dialog \"" + text + "\"", () -> dialog(text) != null);
        dialog(text).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown child of a list (or of any view group) that shows the text. */
    static View row(ViewGroup list, String text) {
        // Only direct children are searched, and for a RecyclerView that means rows already laid
        // out; the first matching child wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (visibleText(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Waits until a matching row exists, then looks it up again, since RecyclerView rows can be
     * rebound while waiting.
     */
    static View waitForRow(String what, ViewGroup list, String text) {
        waitFor(what, () -> row(list, text) != null);
        return row(list, text);
    }

    static boolean toasted(String text) {
        return ShadowToast.showedToast(text);
    }

    /**
     * Walks the tree depth first, root before its children, and returns every view of the type in
     * that order; an empty list means none.
     */
    static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Map<String, Object> map, String key) {
        // The cast is unchecked: a missing key gives null, and a value that is not a list of maps
        // fails only where an element is used.
        return (List<Map<String, Object>>) map.get(key);
    }

    static Map<String, Object> byId(List<Map<String, Object>> items, long id) {
        for (Map<String, Object> item : items) {
            // Ids are read as Number and compared with longValue, so Integer, Long or Double
            // values from parsed JSON all match; null is returned if no item has the id.
            if (((Number) item.get("id")).longValue() == id) {
                return item;
            }
        }
        return null;
    }

    // ---- this screen ----

    /** A scene without schedule entries, on the hub before sign-in. */
    @SuppressWarnings("unchecked")
    static void seedEvening() {
        // The Downstairs zone's thermostat id is read from the hub's home so the scene's
        // thermostat preference points at a real thermostat.
        Map<?, ?> downstairs = byId(list((Map<String, Object>) StandIn.home().get("home"), "zones"), StandIn.id("Downstairs"));
        Object thermostat = ((Map<?, ?>) downstairs.get("thermostat")).get("id");
        // Evening has heat mode, fan on, a Kitchen setpoint of 19.0, no Living Room entry and an
        // empty schedules list; the delete, activation and calendar tests depend on each of these.
        StandIn.hubCall("POST", "/v1/scene", obj("name", "Evening", "color", "8E24AA",
                "thermostat_prefs", new ArrayList<>(List.of(obj("id", thermostat, "mode", "heat", "fan", "on"))), "room_prefs",
                new ArrayList<>(List.of(obj("id", StandIn.id("Kitchen"), "setpoint", 19.0, "ignore", false))),
                "schedules", new ArrayList<>()));
    }

    /**
     * Signs in to a one-zone home (the scene strip is on its home screen), taps the strip's "+" and
     * opens the scenes screen from the intent the app started: a blank scene editor.
     */
    private void openNewScene() {
        // Deleting Upstairs leaves a one-zone home, whose home screen carries the scene strip used
        // below.
        StandIn.hubCall("DELETE", "/v1/zone/" + StandIn.id("Upstairs"), obj());
        SignInActivity home = signIn();
        RecyclerView strip = (RecyclerView) home.findViewById(R.id.scene_recycler);
        View add = waitForRow("the strip's add item", strip, home.getString(R.string.scene_add_button));
        // Screens the home screen started itself (a first run's tutorial) come before.
        while (shadowOf(home).getNextStartedActivity() != null) {
            continue;
        }
        // With the queue drained, the next started activity is the one this tap starts, the scenes
        // screen.
        add.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The scenes screen is built from the app's own intent rather than a hand-made one, so its
        // extras choose the blank editor just as in the app.
        activity = Robolectric.buildActivity(ScenesActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The new scene editor, left with back and Discard: the scene list. */
    private void openList() {
        openNewScene();
        activity.onBackPressed();
        // Backing out of a new scene asks before discarding; the negative button discards and page
        // 0, the list, is shown.
        tapDialogButton(activity.getString(R.string.scene_cancel_message), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(0, flipper().getDisplayedChild());
    }

    private ScenesFragment scenes() {
        return (ScenesFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private ViewFlipper flipper() {
        return (ViewFlipper) activity.findViewById(R.id.scenes_flipper);
    }

    /**
     * Finds the view of the first child fragment of the given type under ScenesFragment, which
     * holds the tabs; throwing AssertionError makes a missing tab fail the test with its name.
     */
    private View tab(Class<? extends Fragment> type) {
        for (Fragment f : scenes().getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private RecyclerView sceneList() {
        return (RecyclerView) tab(SceneFragment.class).findViewById(R.id.recycler);
    }

    private void showScheduleTab() {
        // The tab views are read as the children of the first child of scene_tabs; index 1 is the
        // schedule tab.
        ViewGroup tabStrip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.scene_tabs)).getChildAt(0);
        tabStrip.getChildAt(1).performClick();
        // The switch is complete once the activity title becomes the schedule title.
        waitFor("the schedule tab", () -> activity.getTitle().toString().equals(activity.getString(R.string.schedule_title)));
    }

    /** The entry rows of the schedule editor (page 3). */
    private RecyclerView entries() {
        return (RecyclerView) flipper().getChildAt(3).findViewById(R.id.recycler);
    }

    private View editorRoom(String name) {
        return row((ViewGroup) activity.findViewById(R.id.scene_room_grid), name);
    }

    private Map<String, Object> hubScene(String name) {
        // Looks through the hub's stored scenes rather than the UI, so a match proves the save
        // reached StandIn; the first scene with the name is returned, or null.
        for (Map<String, Object> scene : list(StandIn.prefs(), "scenes")) {
            if (name.equals(scene.get("name"))) {
                return scene;
            }
        }
        return null;
    }

    /** The first entry row of the schedule editor, once laid out. */
    private View firstEntry() {
        waitFor("the entry rows", () -> entries().getChildCount() >= 1);
        return entries().getChildAt(0);
    }

    /** Sets the selected entry row's day and time as a user turning its pickers would. */
    private void setEntry(View entryRow, int day, int hour, int quarter) {
        // Days are picker values starting at Monday as these tests use them: 0 gives Monday, 1
        // Tuesday and 5 Saturday.
        NumberPicker days = (NumberPicker) entryRow.findViewById(R.id.schedule_day_picker);
        int old = days.getValue();
        days.setValue(day);
        // NumberPicker.setValue does not notify its OnValueChangeListener, so the listener is
        // invoked by hand with the old and new values, as a user's turn would.
        shadowOf(days).getOnValueChangeListener().onValueChange(days, old, day);
        TimePicker time = (TimePicker) entryRow.findViewById(R.id.schedule_time_picker);
        time.setCurrentHour(hour);
        // The minute value is a quarter index as the expected text shows: quarter 2 with hour 18
        // is shown as 6:30 PM and sent as 18:30.
        time.setCurrentMinute(quarter);
    }

    /** Taps the home screen's Scenes item: the scene list opens. */
    private void openFromMenu(SignInActivity home) {
        // Drains activities started earlier so the next one read is the scenes screen the menu
        // starts.
        while (shadowOf(home).getNextStartedActivity() != null) {
            continue;
        }
        tapMenu(home, R.id.action_scenes);
        activity = Robolectric.buildActivity(ScenesActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Opening from the menu always lands on page 0, the list, not on an editor.
        assertEquals(0, flipper().getDisplayedChild());
    }

    // ---- the home screen's Scenes item ----

    @Test
    public void onAHomeWithZonesTheMenuOpensTheListWhereASceneIsMade() {
        openFromMenu(signIn());
        // The add row's scene_frame is the clickable part; tapping it opens a blank editor on the
        // same screen.
        waitForRow("the list's add row", sceneList(), activity.getString(R.string.scene_add_button))
                .findViewById(R.id.scene_frame).performClick();
        ((EditText) activity.findViewById(R.id.scene_name_edit)).setText("Night");
        tapMenu(activity, R.id.action_save);

        // The toast proves the app handled the save, and hubScene then proves StandIn holds the
        // new scene.
        waitFor("the scene added", () -> toasted(activity.getString(R.string.scene_added)));
        assertNotNull(hubScene("Night"));
    }

    @Test
    public void onAOneZoneHomeWithoutScenesTheMenuStillOpensTheList() {
        // A one-zone home with Morning deleted has no scenes at all; the Scenes item must still
        // open the list with its add row.
        StandIn.hubCall("DELETE", "/v1/zone/" + StandIn.id("Upstairs"), obj());
        StandIn.hubCall("DELETE", "/v1/scene/" + StandIn.id("Morning"), obj());
        openFromMenu(signIn());
        waitForRow("the list's add row", sceneList(), activity.getString(R.string.scene_add_button));
    }

    @Test
    public void theMenuOffersScenesOnceAwayScheduleTurnsThemOn() {
        // With scenes disabled on the hub, the home screen hides its Scenes action.
        StandIn.hubCall("PUT", "/v1/scenes_enabled", obj("scenes_enabled", false));
        ActivityController<SignInActivity> home = signInToHome();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((Toolbar) home.get().findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_scenes).isVisible());
        // Home is paused so it can be resumed later, and any menu refresh on resume reads the
        // changed setting.
        home.pause();

        ScreenActivity away = Robolectric.buildActivity(ScreenActivity.class,
                ScreenActivity.newIntent(home.get(), ScreenActivity.AWAY_SCHEDULE)).setup().get();
        // The tap on schedule_tutorial_light_veil comes first so that the opt-in button underneath
        // gets the next click.
        away.findViewById(R.id.schedule_tutorial_light_veil).performClick();
        away.findViewById(R.id.schedules_opt_in_button).performClick();
        tapDialogButton(away.getString(R.string.schedules_opt_in_message), AlertDialog.BUTTON_POSITIVE);
        // The opt-in has taken effect once the shared PreferencesSyncManager data reports scenes
        // enabled; only then is home resumed.
        waitFor("scenes on", () -> ((Thermostat2) PreferencesSyncManager.getInstance().getData()).scenesEnabled);
        away.finish();
        home.resume();

        // openFromMenu goes through tapMenu, which asserts the Scenes action is now visible.
        openFromMenu(home.get());
    }

    // ---- scenes ----

    @Test
    public void aNewSceneIsSentWithItsModeColourRoomsAndFansAndNeedsAName() {
        openNewScene();
        assertTrue(shows(activity, activity.getString(R.string.scene_new_title)));

        // Saving without a name is refused with a toast and nothing is posted, as the POST count
        // of 1 below confirms.
        tapMenu(activity, R.id.action_save);
        assertTrue(toasted(activity.getString(R.string.error_scene_no_name)));

        ((EditText) activity.findViewById(R.id.scene_name_edit)).setText("Night");
        activity.findViewById(R.id.scene_mode).performClick();
        // Item 1 of the mode list is cool, and the mode label then shows it.
        shadowOf(dialog(activity.getString(R.string.scene_mode_title))).clickOnItem(1);
        assertTrue(shows(activity, activity.getString(R.string.thermostat_mode_cool)));
        activity.findViewById(R.id.scene_color).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The third swatch in the colour dialog's first GridLayout is picked.
        View swatch = all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.GridLayout.class).get(0).getChildAt(2);
        // The first character of the swatch's description is dropped so the rest can be compared
        // with the color field sent to the hub.
        String colour = swatch.getContentDescription().toString().substring(1);
        swatch.performClick();
        // One tap of Kitchen's up button takes its setpoint to about 22.2, checked to within 0.1
        // below.
        editorRoom("Kitchen").findViewById(R.id.room_up_button).performClick();
        // Tapping Living Room's centre button marks the room ignored, sent as ignore true.
        editorRoom("Living Room").findViewById(R.id.room_center_button).performClick();
        // Switching the fan on is sent as fan "on" in the single thermostat preference.
        activity.findViewById(R.id.thermostat_fan_switch).performClick();
        tapMenu(activity, R.id.action_save);

        waitFor("the scene added", () -> toasted(activity.getString(R.string.scene_added)));
        // Exactly one POST shows that the refused save with no name sent nothing.
        assertEquals(1, StandIn.count("POST", "/v1/scene"));
        Map<String, Object> sent = StandIn.lastBody("/v1/scene");
        assertEquals("Night", sent.get("name"));
        assertEquals(colour, sent.get("color"));
        Map<String, Object> fan = list(sent, "thermostat_prefs").get(0);
        assertEquals("cool", fan.get("mode"));
        assertEquals("on", fan.get("fan"));
        Map<String, Object> kitchen = byId(list(sent, "room_prefs"), StandIn.id("Kitchen"));
        assertEquals(false, kitchen.get("ignore"));
        assertEquals(22.2, ((Number) kitchen.get("setpoint")).doubleValue(), 0.1);
        assertEquals(true, byId(list(sent, "room_prefs"), StandIn.id("Living Room")).get("ignore"));
        assertNotNull(hubScene("Night"));
    }

    @Test
    public void anEditedSceneIsSavedUnderItsId() {
        openList();
        View morning = waitForRow("the scene list", sceneList(), "Morning");

        // A long click opens the scene's editor filled with its current values; a plain click
        // activates it instead.
        morning.findViewById(R.id.scene_frame).performLongClick();
        EditText name = (EditText) activity.findViewById(R.id.scene_name_edit);
        assertEquals("Morning", name.getText().toString());
        name.setText("Early");
        tapMenu(activity, R.id.action_save);

        waitFor("the scene saved", () -> toasted(activity.getString(R.string.scene_modified)));
        // Looking up the id by the new name and finding a PUT to it shows the edit kept the
        // scene's id, and no POST was made.
        assertEquals("PUT", StandIn.last("/v1/scene/" + StandIn.id("Early")).method);
        assertEquals(0, StandIn.count("POST", "/v1/scene"));
        // After a save the screen goes back to page 0, where the list shows the new name.
        assertEquals(0, flipper().getDisplayedChild());
        waitForRow("the renamed scene", sceneList(), "Early");
    }

    @Test
    public void deletingAsksFirstOnlyForASceneWithScheduleEntries() {
        seedEvening();
        long evening = StandIn.id("Evening"), morning = StandIn.id("Morning");
        openList();

        // Evening has no schedule entries, so deleting it sends DELETE at once with no confirm
        // dialog.
        waitForRow("the scene list", sceneList(), "Evening").findViewById(R.id.scene_frame).performLongClick();
        activity.findViewById(R.id.scene_delete).performClick();
        waitFor("Evening deleted", () -> toasted(activity.getString(R.string.scene_deleted)));
        assertEquals(1, StandIn.count("DELETE", "/v1/scene/" + evening));
        assertNull(hubScene("Evening"));

        waitForRow("the scene list", sceneList(), "Morning").findViewById(R.id.scene_frame).performLongClick();
        activity.findViewById(R.id.scene_delete).performClick();
        // Morning has schedule entries, so nothing is sent until the confirm dialog is accepted.
        assertEquals(0, StandIn.count("DELETE", "/v1/scene/" + morning));
        tapDialogButton(activity.getString(R.string.scene_delete_confirm), AlertDialog.BUTTON_POSITIVE);
        waitFor("Morning deleted", () -> StandIn.count("DELETE", "/v1/scene/" + morning) == 1);
        waitFor("the list without scenes", () -> row(sceneList(), "Morning") == null && row(sceneList(), "Evening") == null);
    }

    @Test
    public void aSceneIsActivatedFromTheListAfterItsSummary() {
        seedEvening();
        openList();

        waitForRow("the scene list", sceneList(), "Morning").findViewById(R.id.scene_frame).performClick();
        // Tapping Morning, which the toast names as the active scene, toasts at once instead of
        // opening a summary.
        assertTrue(toasted("Morning is the active scene."));

        row(sceneList(), "Evening").findViewById(R.id.scene_frame).performClick();
        // The summary dialog is found by the scene name in capitals.
        AlertDialog summary = dialog("EVENING");
        String text = visibleText(summary.getWindow().getDecorView());
        // The seeded Kitchen setpoint of 19.0 is expected to appear as 66.
        assertTrue(text, text.contains("Kitchen\n66"));
        // Living Room has no entry in Evening's room preferences, so its line says no change.
        assertTrue(text, text.contains("Living Room\n" + activity.getString(R.string.scene_activate_room_no_change)));
        assertTrue(text, text.contains("Downstairs Fan\n" + activity.getString(R.string.scene_activate_fan_on)));
        summary.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Accepting the summary sends the scene's id to /v1/active_scene and finishes the scenes
        // screen.
        waitFor("the activation", () -> activity.isFinishing());
        assertEquals(StandIn.id("Evening"), ((Number) StandIn.lastBody("/v1/active_scene").get("id")).longValue());
        assertTrue(toasted("Evening started."));
    }

    // ---- schedules ----

    @Test
    public void theWeekCalendarShowsEachSchedulesEntries() {
        seedEvening();
        openList();
        showScheduleTab();
        View schedules = tab(ScheduleFragment.class);

        View morning = row((ViewGroup) schedules.findViewById(R.id.schedule_list), "Morning");
        // Morning's entries are summed up in one line, Mon-Fri 7 AM, while Evening has no row
        // because it has no entries.
        assertTrue(visibleText(morning).contains("Mon-Fri 7 AM"));
        assertNull("a scene without entries has no schedule", row((ViewGroup) schedules.findViewById(R.id.schedule_list), "Evening"));
        int[] days = {R.id.schedule_calendar_monday, R.id.schedule_calendar_friday, R.id.schedule_calendar_saturday, R.id.schedule_calendar_sunday};
        // Expected dots per day: Morning's weekday entry gives one on Monday and Friday and none
        // at the weekend.
        int[] dots = {1, 1, 0, 0};
        for (int i = 0; i < days.length; i++) {
            View points = schedules.findViewById(days[i]).findViewById(R.id.schedule_day_time_points);
            // Each scheduled time on a day is drawn as one ImageView, so counting them counts
            // entries.
            assertEquals(dots[i], all(points, ImageView.class).size());
        }
    }

    @Test
    public void schedulingIsTurnedOffAndOnAndARefusedChangePutsTheSwitchBack() {
        openList();
        showScheduleTab();
        View schedules = tab(ScheduleFragment.class);
        View toggle = schedules.findViewById(R.id.schedule_enabled_switch);

        // Turning scheduling off sends schedules_enabled false and hides the week calendar.
        toggle.performClick();
        waitFor("scheduling off", () -> shows(activity, activity.getString(R.string.schedule_explanation_off)));
        assertEquals(false, StandIn.lastBody("/v1/schedules_enabled").get("schedules_enabled"));
        assertFalse(schedules.findViewById(R.id.schedule_calendar).isShown());

        // Only the next PUT fails, with status 500, so this toggle is refused but the third one
        // succeeds.
        StandIn.failNext("PUT", "/v1/schedules_enabled", 500, null);
        toggle.performClick();
        waitFor("the error", () -> toasted(activity.getString(R.string.error_schedule_enable)));
        // After the refused change the switch is put back to unchecked, matching the hub, which
        // still holds false.
        assertFalse(((android.widget.Checkable) toggle).isChecked());
        assertEquals(false, StandIn.prefs().get("schedules_enabled"));

        toggle.performClick();
        waitFor("scheduling on", () -> schedules.findViewById(R.id.schedule_calendar).isShown());
        assertEquals(true, StandIn.prefs().get("schedules_enabled"));
    }

    @Test
    public void aScheduleIsAddedForAPickedSceneWithItsDaysAndTimes() {
        seedEvening();
        long evening = StandIn.id("Evening");
        openList();
        showScheduleTab();

        tab(ScheduleFragment.class).findViewById(R.id.schedule_add_button).performClick();
        // The add button opens the scene picker on page 2; choosing a scene moves to the schedule
        // editor on page 3.
        assertEquals(2, flipper().getDisplayedChild());
        RecyclerView picker = (RecyclerView) flipper().getChildAt(2).findViewById(R.id.recycler);
        waitForRow("the scene picker", picker, "Evening").findViewById(R.id.scene_frame).performClick();
        assertEquals(3, flipper().getDisplayedChild());
        // Day 1, hour 18 and quarter 2 give the first entry Tue 6:30 PM.
        setEntry(firstEntry(), 1, 18, 2);
        waitForRow("the add row", entries(), activity.getString(R.string.schedule_add_time_button))
                .findViewById(R.id.schedule_name).performClick();
        // The new entry takes the next day at the same time: Wed 6:30 PM.
        waitForRow("the added entry", entries(), "Wed 6:30 PM");
        row(entries(), "Tue 6:30 PM").findViewById(R.id.schedule_name).performClick();
        // Tapping the row's name selects it; idling lets its delete button show before it is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        row(entries(), "Tue 6:30 PM").findViewById(R.id.schedule_delete).performClick();
        waitFor("the entry removed", () -> row(entries(), "Tue 6:30 PM") == null);
        tapMenu(activity, R.id.action_save);

        waitFor("the schedule saved", () -> toasted(activity.getString(R.string.schedule_modified)));
        List<Map<String, Object>> sent = list(StandIn.lastBody("/v1/scene/" + evening), "schedules");
        // With Tuesday removed, only the Wednesday entry is sent, as day wednesday and start_time
        // 18:30.
        assertEquals(1, sent.size());
        assertEquals("wednesday", sent.get(0).get("day"));
        assertEquals("18:30", sent.get(0).get("start_time"));
        View schedules = tab(ScheduleFragment.class);
        waitFor("the new schedule row", () -> visibleText(schedules).contains("Wed 6:30 PM"));
        View wednesday = schedules.findViewById(R.id.schedule_calendar_wednesday).findViewById(R.id.schedule_day_time_points);
        // Wednesday now shows two dots: Morning's weekday entry and Evening's new one.
        assertEquals(2, all(wednesday, ImageView.class).size());
    }

    @Test
    public void aSceneMadeFromThePickerGoesStraightToItsSchedule() {
        openList();
        showScheduleTab();

        tab(ScheduleFragment.class).findViewById(R.id.schedule_add_button).performClick();
        RecyclerView picker = (RecyclerView) flipper().getChildAt(2).findViewById(R.id.recycler);
        waitForRow("the picker's add row", picker, activity.getString(R.string.scene_add_button))
                .findViewById(R.id.scene_frame).performClick();
        // The picker's add row opens the scene editor on page 1 instead of a schedule.
        assertEquals(1, flipper().getDisplayedChild());
        ((EditText) activity.findViewById(R.id.scene_name_edit)).setText("Night");
        tapMenu(activity, R.id.action_save);

        // Saving the new scene goes straight to the schedule editor for it, not back to the list.
        waitFor("the schedule editor", () -> flipper().getDisplayedChild() == 3);
        // Day 5, hour 22 and quarter 0 are sent as saturday at 22:00.
        setEntry(firstEntry(), 5, 22, 0);
        tapMenu(activity, R.id.action_save);
        waitFor("the schedule saved", () -> toasted(activity.getString(R.string.schedule_modified)));
        List<Map<String, Object>> sent = list(StandIn.lastBody("/v1/scene/" + StandIn.id("Night")), "schedules");
        assertEquals("saturday", sent.get(0).get("day"));
        assertEquals("22:00", sent.get(0).get("start_time"));
    }

    @Test
    public void theHubsWarningOnASavedScheduleIsShown() {
        seedEvening();
        openList();
        showScheduleTab();
        tab(ScheduleFragment.class).findViewById(R.id.schedule_add_button).performClick();
        RecyclerView picker = (RecyclerView) flipper().getChildAt(2).findViewById(R.id.recycler);
        waitForRow("the scene picker", picker, "Evening").findViewById(R.id.scene_frame).performClick();

        // Day 0 at 7:00 puts Evening on Monday at 7 AM, the same slot as Morning's entry.
        setEntry(firstEntry(), 0, 7, 0);
        tapMenu(activity, R.id.action_save);

        // The dialog names both scenes and the shared slot, and it replaces the usual saved toast.
        waitFor("the warning", () -> dialog("Evening and Morning are both scheduled for Monday at 7:00 AM.") != null);
        assertFalse(toasted(activity.getString(R.string.schedule_modified)));
        // Even with the warning shown, the screen goes back to the list on page 0.
        assertEquals(0, flipper().getDisplayedChild());
    }
}
