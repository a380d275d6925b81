/*
 * Drives the away schedules screen inside ScreenActivity against StandIn's stored prefs, using
 * ScenesTest's helpers for sign-in, dialogs, menus, toasts and list rows. open builds the activity
 * from the drawer's intent and idles the main looper so the first load is shown; StandIn holds one
 * seeded schedule, 8:00 to 17:30, whose id seededId reads. The tests cover the tutorial, opting in
 * to scenes, creating, switching, editing and deleting a schedule, and saves answered after the
 * screen is gone. failNext makes the hub refuse one request, so each refusal path is checked
 * before a success.
 */
package com.pelbelia.UI.setup;

import static com.pelbelia.UI.setup.ScenesTest.dialog;
import static com.pelbelia.UI.setup.ScenesTest.signIn;
import static com.pelbelia.UI.setup.ScenesTest.tapDialogButton;
import static com.pelbelia.UI.setup.ScenesTest.tapMenu;
import static com.pelbelia.UI.setup.ScenesTest.toasted;
import static com.pelbelia.UI.setup.ScenesTest.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.Json.obj;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Checkable;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.AppTestCase;
import com.pelbelia.UI.activities.ScreenActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIn;

/** The away schedules screen, as the drawer opens it. */
public class AwayScheduleTest extends AppTestCase {
    /**
     * Both the activity and its controller are kept so that saveAndLeave can end the lifecycle and
     * a test can rebuild the screen.
     */
    private ScreenActivity activity;
    private ActivityController<ScreenActivity> screen;

    /** Signs in and opens the screen from the intent the drawer uses. */
    private void open() {
        Intent intent = ScreenActivity.newIntent(signIn(), ScreenActivity.AWAY_SCHEDULE);
        // setup runs the activity through create, start and resume before the looper is idled.
        activity = (screen = Robolectric.buildActivity(ScreenActivity.class, intent).setup()).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen and taps the tutorial away. */
    private void openPastTutorial() {
        open();
        activity.findViewById(R.id.schedule_tutorial_light_veil).performClick();
    }

    private RecyclerView list() {
        return (RecyclerView) activity.findViewById(R.id.recycler);
    }

    private View day(int id) {
        return activity.findViewById(id);
    }

    /**
     * The minute spinner is found by the framework's internal "minute" id and is set to a quarter
     * index: (10, 1) is sent as "10:15" and (18, 0) as "18:00".
     */
    private static void setTime(View picker, int hour, int quarter) {
        ((TimePicker) picker).setCurrentHour(hour);
        ((NumberPicker) picker.findViewById(Resources.getSystem().getIdentifier("minute", "id", "android"))).setValue(quarter);
    }

    private static long seededId() {
        // The seeded schedule is the first away_schedules entry in StandIn's prefs.
        return ((Number) ScenesTest.list(StandIn.prefs(), "away_schedules").get(0).get("id")).longValue();
    }

    @Test
    public void theTutorialShowsUntilItIsDismissed() {
        open();
        // Until the tutorial is dismissed, it covers the screen and the opt-in button is hidden.
        assertTrue(activity.findViewById(R.id.schedule_tutorial).isShown());
        assertFalse(activity.findViewById(R.id.schedules_opt_in_button).isShown());

        activity.findViewById(R.id.schedule_tutorial_light_veil).performClick();
        assertFalse(activity.findViewById(R.id.schedule_tutorial).isShown());
        assertTrue(activity.findViewById(R.id.schedules_opt_in_button).isShown());

        activity.finish();
        // A new activity from the same intent has no tutorial view at all, so the dismissal
        // outlasts the screen.
        activity = Robolectric.buildActivity(ScreenActivity.class, activity.getIntent()).setup().get();
        assertNull(activity.findViewById(R.id.schedule_tutorial));
    }

    @Test
    public void optingInTurnsScenesOnAtTheHubAndARefusalIsExplained() {
        // Scenes start disabled at the hub, which is the case the opt-in button handles.
        StandIn.hubCall("PUT", "/v1/scenes_enabled", obj("scenes_enabled", false));
        openPastTutorial();
        String question = activity.getString(R.string.schedules_opt_in_message);

        // The first opt-in is refused, and its error dialog has to be confirmed before the second
        // try.
        StandIn.failNext("PUT", "/v1/scenes_enabled", 500, null);
        activity.findViewById(R.id.schedules_opt_in_button).performClick();
        tapDialogButton(question, AlertDialog.BUTTON_POSITIVE);
        waitFor("the refusal", () -> dialog(activity.getString(R.string.error_schedules_opt_in_message)) != null);
        tapDialogButton(activity.getString(R.string.error_schedules_opt_in_message), AlertDialog.BUTTON_POSITIVE);

        activity.findViewById(R.id.schedules_opt_in_button).performClick();
        tapDialogButton(question, AlertDialog.BUTTON_POSITIVE);
        waitFor("scenes on", () -> Boolean.TRUE.equals(StandIn.prefs().get("scenes_enabled")));
        assertEquals(true, StandIn.lastBody("/v1/scenes_enabled").get("scenes_enabled"));
        // The screen must close its progress dialog after a successful opt-in, not leave it
        // showing.
        waitFor("the progress closed", () -> {
            for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof ProgressDialog && d.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void aNewScheduleNeedsARepeatDayAndIsCreatedOn() {
        openPastTutorial();
        tapMenu(activity, R.id.action_add);

        // Saving with no repeat day shows a toast and sends nothing.
        tapMenu(activity, R.id.action_save);
        assertTrue(toasted(activity.getString(R.string.error_away_schedule_no_repeat)));
        assertEquals(0, StandIn.count("POST", "/v1/away_schedule"));

        day(R.id.schedule_repeat_saturday_title).performClick();
        day(R.id.schedule_repeat_sunday_title).performClick();
        // The end time is never set, so the 17:00 sent below is the new schedule's default.
        setTime(activity.findViewById(R.id.schedule_start_picker), 10, 1);
        tapMenu(activity, R.id.action_save);

        waitFor("the schedule created", () -> toasted(activity.getString(R.string.away_schedule_created)));
        Map<String, Object> sent = StandIn.lastBody("/v1/away_schedule");
        assertEquals(true, sent.get("enabled"));
        assertEquals("10:15", sent.get("local_start_time"));
        assertEquals("17:00", sent.get("local_end_time"));
        assertEquals(true, sent.get("saturday"));
        assertEquals(true, sent.get("sunday"));
        assertEquals(false, sent.get("monday"));
        // 10:15 to 17:00 is shown as "10:15 AM-5 PM", and Saturday plus Sunday as "Every Weekend".
        View row = waitForRow("the new row", list(), "10:15 AM-5 PM");
        assertTrue(visibleText(row).contains("Every Weekend"));
        assertEquals(2, ScenesTest.list(StandIn.prefs(), "away_schedules").size());
    }

    @Test
    public void aScheduleIsSwitchedOnAndARefusalPutsTheSwitchBack() {
        long id = seededId();
        openPastTutorial();
        Checkable toggle = (Checkable) waitForRow("the seeded schedule", list(), "8 AM-5:30 PM").findViewById(R.id.schedule_enabled_switch);

        StandIn.failNext("PUT", "/v1/away_schedule/" + id, 500, null);
        ((View) toggle).performClick();
        // After the refusal toast, the looper runs so the list can redraw before the switch is
        // checked.
        waitFor("the error", () -> toasted(activity.getString(R.string.error_away_schedule_update)));
        shadowOf(Looper.getMainLooper()).idle();
        // The row is looked up again, since the list may have rebound its views after the refusal.
        toggle = (Checkable) ScenesTest.row(list(), "8 AM-5:30 PM").findViewById(R.id.schedule_enabled_switch);
        assertFalse(toggle.isChecked());

        ((View) toggle).performClick();
        waitFor("the schedule on", () -> Boolean.TRUE.equals(ScenesTest.list(StandIn.prefs(), "away_schedules").get(0).get("enabled")));
        // The refused request and the successful one both reach the hub, giving two PUTs.
        assertEquals(2, StandIn.count("PUT", "/v1/away_schedule/" + id));
    }

    @Test
    public void anEditedScheduleIsSavedWithItsTimesAndDays() {
        long id = seededId();
        openPastTutorial();
        waitForRow("the seeded schedule", list(), "8 AM-5:30 PM").performClick();
        TimePicker end = (TimePicker) activity.findViewById(R.id.schedule_end_picker);
        // The editor opens holding the seeded end hour of 17 and a checked Friday.
        assertEquals(17, (int) end.getCurrentHour());
        assertTrue(((Checkable) day(R.id.schedule_repeat_friday_title)).isChecked());

        day(R.id.schedule_repeat_friday_title).performClick();
        setTime(end, 18, 0);
        tapMenu(activity, R.id.action_save);

        waitFor("the schedule saved", () -> toasted(activity.getString(R.string.away_schedule_updated)));
        Map<String, Object> sent = StandIn.lastBody("/v1/away_schedule/" + id);
        assertEquals("PUT", StandIn.last("/v1/away_schedule/" + id).method);
        // The start time is unchanged, and unchecking Friday leaves Monday to Thursday, shown as
        // "Every Mon, Tue, Wed, Thu".
        assertEquals("8:00", sent.get("local_start_time"));
        assertEquals("18:00", sent.get("local_end_time"));
        assertEquals(false, sent.get("friday"));
        assertEquals(true, sent.get("thursday"));
        View row = waitForRow("the changed row", list(), "8 AM-6 PM");
        assertTrue(visibleText(row).contains("Every Mon, Tue, Wed, Thu"));
    }

    /** Taps Save and leaves the screen at once, before the hub's reply can be taken. */
    private void saveAndLeave() {
        // The looper is idled first so the editor is settled before Save goes through the toolbar
        // menu; the activity is then destroyed before any reply arrives.
        shadowOf(Looper.getMainLooper()).idle();
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_save, 0);
        screen.pause().stop().destroy();
    }

    /** Replies that come after the user has left the screen are taken without a crash. */
    @Test
    public void savesAnsweredAfterTheScreenIsLeftAreTaken() {
        long id = seededId();
        openPastTutorial();
        waitForRow("the seeded schedule", list(), "8 AM-5:30 PM").performClick();
        saveAndLeave();
        waitFor("the save", () -> StandIn.count("PUT", "/v1/away_schedule/" + id) == 1);
        // settle lets the late reply reach the destroyed screen; the test passes if nothing
        // throws.
        settle();

        // A second screen is built from the same intent to repeat the case with a refused save.
        activity = (screen = Robolectric.buildActivity(ScreenActivity.class, activity.getIntent()).setup()).get();
        waitForRow("the seeded schedule", list(), "8 AM-5:30 PM").performClick();
        StandIn.failNext("PUT", "/v1/away_schedule/" + id, 500, null);
        saveAndLeave();
        waitFor("the refused save", () -> StandIn.count("PUT", "/v1/away_schedule/" + id) == 2);
        settle();
    }

    @Test
    public void aDeletedScheduleLeavesTheList() {
        long id = seededId();
        openPastTutorial();
        waitForRow("the seeded schedule", list(), "8 AM-5:30 PM").performClick();

        activity.findViewById(R.id.schedule_delete).performClick();

        waitFor("the schedule deleted", () -> toasted(activity.getString(R.string.away_schedule_deleted)));
        // One DELETE reaches the hub, the stored list becomes empty, and the recycler ends with no
        // rows.
        assertEquals(1, StandIn.count("DELETE", "/v1/away_schedule/" + id));
        List<Map<String, Object>> left = ScenesTest.list(StandIn.prefs(), "away_schedules");
        assertTrue(left.isEmpty());
        waitFor("the empty list", () -> list().getChildCount() == 0);
    }
}
