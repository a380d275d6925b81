/*
 * Robolectric tests that drive the system settings screen over a signed-in home screen and check
 * what reaches the hub through StandIn. They cover per-zone thermostat mode and fan, the time
 * zone, the thermostat-only control toggle and its 404 fallback, units, the vacant temperature
 * range saved on leaving, the entry rows to other setup screens and the app-update row. Each test
 * starts with openSettings, which keeps the home controller in the static field so a test can read
 * or resume the home screen afterwards. Results are checked through StandIn's request counts, last
 * request bodies and stored prefs, and asynchronous replies are awaited with waitFor.
 */
package com.pelbelia.UI.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.Json.obj;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.AppTestCase;
import com.pelbelia.UI.activities.FactoryResetActivity;
import com.pelbelia.UI.activities.RoomGridSetupActivity;
import com.pelbelia.UI.activities.ScreenActivity;
import com.pelbelia.UI.activities.SignInActivity;
import com.pelbelia.UI.activities.ThermostatSetupActivity;
import com.pelbelia.UI.core.HubSession;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.StandIn;

/** System settings, opened from the home screen the way the drawer's "System Settings" opens it. */
public class SettingsTest extends AppTestCase {

    /** The signed-in home screen; it is stopped when a screen opens over it. */
    static ActivityController<SignInActivity> home;

    /** Signs in and opens the settings over the home screen with the intent of the drawer's "System Settings". */
    static ScreenActivity openSettings() {
        // The controller is kept in the static field, not just its activity, because the Celsius
        // test later restarts and resumes it.
        home = signInToHome();
        // The intent is built from the home activity, as the drawer builds it, so it carries the
        // SETTINGS screen id the new ScreenActivity reads.
        Intent intent = ScreenActivity.newIntent(home.get(), ScreenActivity.SETTINGS);
        // The first run's screens over the home screen (tutorial, registration) are not followed here.
        while (shadowOf(home.get()).getNextStartedActivity() != null) {
        }
        // Pausing and stopping the home screen copies it being covered by settings;
        // restart().resume() in the Celsius test is only valid on a stopped controller.
        home.pause().stop();
        // setup() runs create, start and resume, so the fragment's views exist before the zone
        // rows are awaited.
        ScreenActivity settings = Robolectric.buildActivity(ScreenActivity.class, intent).setup().get();
        // The zone rows load asynchronously; tests index rows by position, so they must not start
        // before a zone name is on screen.
        waitFor("the zone rows", () -> shows(settings, "Downstairs"));
        return settings;
    }

    /**
     * ProgressDialog is a subclass of AlertDialog, so this cast also passes while a progress
     * dialog is the latest one; the range-save tests exclude that case with an instanceof check.
     */
    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /**
     * Reads the whole dialog window, so the text includes title, message and button labels
     * together.
     */
    static String dialogText() {
        return visibleText(dialog().getWindow().getDecorView());
    }

    /**
     * Rows follow the order of the hub's thermostat_prefs list: the mode test finds Upstairs at
     * index 0 and sees hubThermostatPref(0) change when that row is used.
     */
    static View row(ScreenActivity settings, int index) {
        return ((ViewGroup) settings.findViewById(R.id.settings_thermostat_mode_list)).getChildAt(index);
    }

    /** The one thermostat change the last PUT /v1/thermostat_prefs sent. */
    static Map<?, ?> sentThermostatPref() {
        List<?> sent = (List<?>) StandIn.lastBody("/v1/thermostat_prefs").get("thermostat_prefs");
        // Exactly one entry shows the app sends only the zone that changed, not every zone's
        // prefs.
        assertEquals(1, sent.size());
        return (Map<?, ?>) sent.get(0);
    }

    /** The hub's prefs for the thermostat of the zone at that index. */
    static Map<?, ?> hubThermostatPref(int index) {
        // Reads the hub's stored prefs rather than a request, so it shows that the change was
        // applied to that zone's slot and left the others alone.
        return (Map<?, ?>) ((List<?>) StandIn.prefs().get("thermostat_prefs")).get(index);
    }

    /** A finger on the vacant range bar at its left (lower pin) or right end (upper pin). */
    static void touchRangeEnd(ScreenActivity settings, boolean left) {
        View bar = settings.findViewById(R.id.settings_temperature_range_seek_bar);
        // Before layout the bar's width is 0, and both ends would then be the same point.
        waitFor("the range bar's layout", () -> bar.getWidth() > 0);
        float x = left ? 0 : bar.getWidth();
        long t = SystemClock.uptimeMillis();
        // A touch at the very end moves that pin to its limit: after the left end, the
        // vacant-range test expects Heat to 50.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        // The up event shares the down time t, so both form one gesture; its event time 50 ms
        // later makes it a short tap.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
    }

    static String rowTitle(ScreenActivity settings) {
        // The title switches between settings_thermostat_only_title and
        // settings_thermostat_only_disable_title as the hub's control is toggled.
        return ((TextView) settings.findViewById(R.id.settings_thermostat_only_title)).getText().toString();
    }

    /** The setpoint a room's cell shows on the home screen's room grid. */
    static String roomTemperature(RecyclerView grid, String room) {
        // Only attached children of the RecyclerView are searched, so the room must be laid out in
        // the grid to be found.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (room.equals(((TextView) cell.findViewById(R.id.room_name)).getText().toString())) {
                return ((TextView) cell.findViewById(R.id.room_temperature)).getText().toString();
            }
        }
        throw new AssertionError("no " + room + " in " + visibleText(grid));
    }

    /** Taps a settings row and builds the screen it starts from its intent; returns the screen's fragment. */
    static Fragment open(ScreenActivity settings, int row, Class<? extends FragmentActivity> screen) {
        // Robolectric does not launch the started screen; it only records its intent, which is
        // read next.
        settings.findViewById(row).performClick();
        // Each tap records one intent and this call consumes it, so open can be called several
        // times on the same settings screen.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building the screen from the recorded intent passes its extras, such as isReplacement,
        // on to the fragment.
        FragmentActivity opened = Robolectric.buildActivity(screen, intent).setup().get();
        return opened.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The phone joins another Wi-Fi network, away from the hub. */
    static void joinOtherWifi() {
        // A new SSID and network id 2 on the connection info make the settings screen refuse the
        // factory-reset row as away from the hub, as the entry-rows test expects.
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Cafe");
        shadowOf(info).setNetworkId(2);
        shadowOf(wifi).setConnectionInfo(info);
    }

    @Test
    public void zoneModeIsConfirmedThenSentInVentsOnlyControl() {
        // The pref is set before opening, so the screen loads in vents-only control; mode changes
        // are still sent, but only after a confirmation.
        StandIn.setPref("pelbelia_control", "control_vents_only");
        ScreenActivity settings = openSettings();
        View upstairs = row(settings, 0);
        assertTrue(shows(settings, "Thermostat Mode"));
        assertTrue(((RadioButton) upstairs.findViewById(R.id.thermostat_mode_heat)).isChecked());

        // Tapping COOL opens a confirmation that names the zone and both modes before anything is
        // sent.
        upstairs.findViewById(R.id.thermostat_mode_cool).performClick();
        assertTrue(dialogText(), dialogText().contains("change the Upstairs thermostat mode from HEAT to COOL?"));
        // Cancelling must put the radio back on HEAT and send no PUT.
        dialog().getButton(Dialog.BUTTON_NEGATIVE).performClick();
        waitFor("the dialog to close", () -> !dialog().isShowing());
        assertTrue(((RadioButton) upstairs.findViewById(R.id.thermostat_mode_heat)).isChecked());
        assertEquals(0, StandIn.count("PUT", "/v1/thermostat_prefs"));

        upstairs.findViewById(R.id.thermostat_mode_cool).performClick();
        // Confirming the same change now sends it.
        dialog().getButton(Dialog.BUTTON_POSITIVE).performClick();

        waitFor("the mode change", () -> StandIn.count("PUT", "/v1/thermostat_prefs") == 1);
        assertEquals("cool", sentThermostatPref().get("mode"));
        // The sent entry carries the mode only; get returns null because fan is absent or null.
        assertNull(sentThermostatPref().get("fan"));
        assertEquals("cool", hubThermostatPref(0).get("mode"));
        // The second zone keeps heat, so the change reached one zone only.
        assertEquals("heat", hubThermostatPref(1).get("mode"));
    }

    @Test
    public void fanSwitchSendsTheZonesFan() {
        ScreenActivity settings = openSettings();
        assertTrue(shows(settings, "Thermostat Fan"));

        // Row 1's fan switch; the hub then shows on for zone 1 while zone 0 keeps auto.
        row(settings, 1).findViewById(R.id.thermostat_fan_switch).performClick();

        waitFor("the fan change", () -> StandIn.count("PUT", "/v1/thermostat_prefs") == 1);
        assertEquals("on", sentThermostatPref().get("fan"));
        assertEquals("on", hubThermostatPref(1).get("fan"));
        assertEquals("auto", hubThermostatPref(0).get("fan"));
    }

    @Test
    public void chosenTimeZoneReachesTheHub() {
        ScreenActivity settings = openSettings();
        assertTrue(shows(settings, "Eastern"));

        // The time zone row opens a list dialog; the summary starts as Eastern.
        settings.findViewById(R.id.settings_time_zone).performClick();
        ListView zones = dialog().getListView();
        // Position 5 is chosen; the following waits show it maps to America/Los_Angeles at the hub
        // and Pacific in the summary.
        zones.performItemClick(zones.getChildAt(5), 5, zones.getItemIdAtPosition(5));

        // The hub stores the time zone in the home record, not in prefs.
        waitFor("the time zone", () -> "America/Los_Angeles".equals(((Map<?, ?>) StandIn.home().get("home")).get("time_zone")));
        waitFor("the summary", () -> shows(settings, "Pacific"));
    }

    @Test
    public void thermostatOnlyDisablesAndEnablesTheHubsControl() {
        ScreenActivity settings = openSettings();
        View row = settings.findViewById(R.id.settings_thermostat_only);

        // The first tap turns the hub's control off, hides the mode list and changes the row
        // title.
        row.performClick();
        waitFor("control off", () -> "no_control".equals(StandIn.prefs().get("pelbelia_control")));
        waitFor("the stop title", () -> rowTitle(settings).equals(settings.getString(R.string.settings_thermostat_only_disable_title)));
        assertFalse(settings.findViewById(R.id.settings_thermostat_mode_list).isShown());

        // The second tap restores control_stats_and_vents and shows the mode list again.
        row.performClick();
        waitFor("control on", () -> "control_stats_and_vents".equals(StandIn.prefs().get("pelbelia_control")));
        waitFor("the start title", () -> rowTitle(settings).equals(settings.getString(R.string.settings_thermostat_only_title)));
        assertTrue(settings.findViewById(R.id.settings_thermostat_mode_list).isShown());
    }

    @Test
    public void aHubWithoutTheControlRequestGetsTheSystemState() {
        ScreenActivity settings = openSettings();
        View row = settings.findViewById(R.id.settings_thermostat_only);

        // A 404 on the control request makes the app fall back to the system_state request,
        // setting statonly.
        StandIn.failNext("PUT", "/v1/pelbelia_control", 404, null);
        row.performClick();
        waitFor("thermostat only", () -> "statonly".equals(StandIn.prefs().get("system_state")));
        waitFor("the stop title", () -> rowTitle(settings).equals(settings.getString(R.string.settings_thermostat_only_disable_title)));

        StandIn.failNext("PUT", "/v1/pelbelia_control", 404, null);
        // The second 404 leads to system_state run, and pelbelia_control is left untouched at
        // control_stats_and_vents.
        row.performClick();
        waitFor("running", () -> "run".equals(StandIn.prefs().get("system_state")));
        waitFor("the start title", () -> rowTitle(settings).equals(settings.getString(R.string.settings_thermostat_only_title)));
        assertEquals("control_stats_and_vents", StandIn.prefs().get("pelbelia_control"));
    }

    /** The run-mode retry after a 404 fails: the row still offers to disable, and does so on the next tap. */
    @Test
    public void aFailedRetryOfTheControlRequestLeavesTheRowAsItWas() {
        ScreenActivity settings = openSettings();
        View row = settings.findViewById(R.id.settings_thermostat_only);

        StandIn.failNext("PUT", "/v1/pelbelia_control", 404, null);
        // The queued failures answer in order: 404 on the control request, then 500 on the
        // system_state fallback, so both paths fail.
        StandIn.failNext("PUT", "/v1/system_state", 500, "Hub busy.");
        row.performClick();
        waitFor("the error", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Error disabling Climatix control."));
        // After both fail, the title and the hub's control stay as they were.
        assertEquals(settings.getString(R.string.settings_thermostat_only_title), rowTitle(settings));
        assertEquals("control_stats_and_vents", StandIn.prefs().get("pelbelia_control"));

        // The retry sends no_control again, shown by a second control request whose body asks for
        // no_control.
        row.performClick();
        waitFor("the second try", () -> StandIn.count("PUT", "/v1/pelbelia_control") == 2);
        assertEquals("no_control", StandIn.lastBody("/v1/pelbelia_control").get("pelbelia_control"));
    }

    @Test
    public void celsiusShowsOnTheSettingsAndTheHomeScreen() {
        // The Upstairs zone is removed at the hub before sign-in, so the screen loads with one
        // zone fewer.
        StandIn.hubCall("DELETE", "/v1/zone/" + StandIn.id("Upstairs"), obj());
        ScreenActivity settings = openSettings();
        RecyclerView grid = (RecyclerView) home.get().findViewById(R.id.recycler);
        assertEquals("71", roomTemperature(grid, "Kitchen"));
        // The range is stored in Celsius and shown in Fahrenheit: 12.2 °C gives 54 °F.
        assertTrue(shows(settings, "Heat to 54"));

        settings.findViewById(R.id.settings_switch_temperature_enabled).performClick();

        assertTrue(((CompoundButton) settings.findViewById(R.id.settings_switch_temperature)).isChecked());
        // After the switch, the same stored low shows as 12, from 12.2 °C rounded.
        assertTrue(shows(settings, "Heat to 12"));
        assertTrue(shows(settings, "Cool to 30"));
        // Leaving with no pin moved sends no range; the final count of 0 confirms this.
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        // The home screen is resumed so it reloads units: Kitchen's 71 °F becomes 22 from (71 −
        // 32) × 5/9 ≈ 21.7.
        home.restart().resume();
        waitFor("the rooms in Celsius", () -> "22".equals(roomTemperature(grid, "Kitchen")));
        assertEquals(0, StandIn.count("PUT", "/v1/away_temp_range"));
    }

    @Test
    public void vacantRangeIsSavedOnLeaving() {
        ScreenActivity settings = openSettings();

        // The left end sets the heat limit to 50 °F, stored as 10.0 °C from (50 − 32) × 5/9;
        // nothing is sent until the screen is left.
        touchRangeEnd(settings, true);
        assertTrue(shows(settings, "Heat to 50"));
        assertEquals(0, StandIn.count("PUT", "/v1/away_temp_range"));
        settings.onBackPressed();

        waitFor("the range", () -> ((Number) StandIn.prefs().get("away_temp_low")).doubleValue() == 10.0);
        // The cool limit was not moved, so it is sent back as the stored 30.0 °C.
        assertEquals(30.0, ((Number) StandIn.prefs().get("away_temp_high")).doubleValue(), 0.01);
        waitFor("the screen to close", settings::isFinishing);
    }

    /** 22.2 °C is shown as 72 °F, and moving only the cool pin sends the heat limit back unchanged. */
    @Test
    public void movingOnlyTheCoolPinKeepsTheHeatLimitInFahrenheit() {
        // 22.2 °C is 22.2 × 9/5 + 32 = 71.96, shown as 72.
        StandIn.setPref("away_temp_low", 22.2);
        ScreenActivity settings = openSettings();
        assertTrue(shows(settings, "Heat to 72"));

        touchRangeEnd(settings, false);
        settings.onBackPressed();

        waitFor("the range", () -> StandIn.count("PUT", "/v1/away_temp_range") == 1);
        // The heat limit sent stays within 0.05 of 22.2 although only the cool pin moved.
        assertEquals(22.2, ((Number) StandIn.lastBody("/v1/away_temp_range").get("away_temp_low")).doubleValue(), 0.05);
    }

    @Test
    public void aFailedRangeSaveOffersRetryOrExit() {
        ScreenActivity settings = openSettings();
        touchRangeEnd(settings, true);

        // The save on leaving fails with the hub's message, which the error dialog must show.
        StandIn.failNext("PUT", "/v1/away_temp_range", 500, "Hub busy.");
        settings.onBackPressed();
        waitFor("the error", () -> !(dialog() instanceof ProgressDialog) && dialog().isShowing());
        assertTrue(dialogText().contains("Hub busy."));
        // The screen stays open while the error dialog waits for retry or exit.
        assertFalse(settings.isFinishing());

        // The positive button retries; the second PUT succeeds, stores 10.0 and closes the screen.
        dialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor("the range", () -> ((Number) StandIn.prefs().get("away_temp_low")).doubleValue() == 10.0);
        waitFor("the screen to close", settings::isFinishing);

        // A second settings screen is built straight from the home activity, which is already
        // stopped.
        ScreenActivity second = Robolectric.buildActivity(ScreenActivity.class, ScreenActivity.newIntent(home.get(), ScreenActivity.SETTINGS)).setup().get();
        waitFor("the zone rows", () -> shows(second, "Upstairs"));
        touchRangeEnd(second, false);
        StandIn.failNext("PUT", "/v1/away_temp_range", 500, "Hub busy.");
        second.onBackPressed();
        waitFor("the error", () -> !(dialog() instanceof ProgressDialog) && dialog().isShowing());
        // The negative button leaves without saving, so no further request follows.
        dialog().getButton(Dialog.BUTTON_NEGATIVE).performClick();
        waitFor("the screen to close", second::isFinishing);
        assertEquals(30.0, ((Number) StandIn.prefs().get("away_temp_high")).doubleValue(), 0.01);
        // Three PUTs in all: the failed save, the successful retry and the second screen's failed
        // save.
        assertEquals(3, StandIn.count("PUT", "/v1/away_temp_range"));
    }

    @Test
    public void entryRowsOpenTheirScreens() {
        ScreenActivity settings = openSettings();

        Fragment setup = open(settings, R.id.settings_thermostat_setup, ThermostatSetupActivity.class);
        assertTrue(setup instanceof ThermostatSetupFragment);
        // The plain setup row passes isReplacement false, and the replace row passes it true.
        assertFalse(setup.getArguments().getBoolean("isReplacement"));
        Fragment replace = open(settings, R.id.settings_thermostat_replace_setup, ThermostatSetupActivity.class);
        assertTrue(replace.getArguments().getBoolean("isReplacement"));
        assertTrue(open(settings, R.id.settings_room_setup, RoomGridSetupActivity.class) instanceof RoomGridFragment2);
        assertTrue(open(settings, R.id.settings_factory_reset, FactoryResetActivity.class) instanceof FactoryResetFragment);
    }

    @Test
    public void entryRowsAreRefusedInDemoModeAndAwayFromTheHub() {
        ScreenActivity settings = openSettings();

        // HubSession.demoMode is a static flag; it is reset so the Wi-Fi check that follows runs
        // in normal mode.
        HubSession.demoMode = true;
        settings.findViewById(R.id.settings_room_setup).performClick();
        assertEquals(settings.getString(R.string.error_settings_demo), ShadowToast.getTextOfLatestToast());
        // A refused row starts no screen.
        assertNull(shadowOf(settings).getNextStartedActivity());
        HubSession.demoMode = false;

        joinOtherWifi();
        settings.findViewById(R.id.settings_factory_reset).performClick();
        // Away from the hub the refusal comes as a dialog rather than a toast.
        assertTrue(dialogText().contains(settings.getString(R.string.error_settings_remote_homeowner)));
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void updateRowShowsForANewerVersionAndOpensTheUpdate() {
        // Paired with setVersion(1, 1) in the next test, this is the difference between the row
        // showing and staying hidden.
        StandIn.setVersion(1, 2);
        ScreenActivity settings = openSettings();
        View update = settings.findViewById(R.id.settings_update_app);

        // The row becomes visible only after the version reply arrives.
        waitFor("the update row", update::isShown);
        update.performClick();

        Intent intent = shadowOf(settings).getNextStartedActivity();
        // The update opens another ScreenActivity whose container holds VersionUpdateFragment.
        ScreenActivity screen = Robolectric.buildActivity(ScreenActivity.class, intent).setup().get();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof VersionUpdateFragment);
    }

    @Test
    public void updateRowStaysHiddenWithoutANewerVersion() {
        StandIn.setVersion(1, 1);
        ScreenActivity settings = openSettings();

        // Waiting for the request and for HubSession to hold the reply keeps the hidden check from
        // passing just because the reply has not arrived yet.
        waitFor("the version check", () -> StandIn.count("GET", "/v1/version") >= 1);
        waitFor("the reply", () -> HubSession.getInstance().getLatestAndroidVersion() == 1);
        assertFalse(settings.findViewById(R.id.settings_update_app).isShown());
    }
}
