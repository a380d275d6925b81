/*
 * Drives the app under Robolectric from sign-in through Settings to the thermostat-kind picker and
 * on into each setup flow, checking what each screen shows, which toasts and dialogs appear, which
 * screens are opened and what StandIn recorded. The helpers build on each other: signIn gives the
 * Context for Settings, openPicker taps a Settings row into a picker, chooseKind taps a kind and
 * Next and returns the intent, and openFlow builds a second setup activity from that intent.
 * Robolectric records each started intent and next() takes one, so a tap is followed by next() to
 * get the screen it opened. zone and thermostatOf read the map from StandIn.home(), while home()
 * reads the app's own state from HomeStructureState.
 */
package com.pelbelia.UI.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.AppTestCase;
import com.pelbelia.UI.activities.ScreenActivity;
import com.pelbelia.UI.activities.SignInActivity;
import com.pelbelia.UI.activities.ThermostatSensiSetupActivity;
import com.pelbelia.UI.activities.ThermostatSetupActivity;
import com.pelbelia.UI.managers.HomeStructureState;
import com.pelbelia.UI.model.Home;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/** Adding and replacing thermostats from Settings: the kind picker, and the N, Z and S flows it opens. */
public class ThermostatSetupTest extends AppTestCase {
    /**
     * Handed to the sign-in page's WebViewClient in linkAccount as the address a finished sign-in
     * lands on; its query carries a code.
     */
    static final String REDIRECT = "https://cloud.smartair.example/nest-login/authorized?code=4711";

    /** Signs in up to the home screen. What it opens on top at once (tutorial) is left unopened, and the home goes
     *  away: no job here goes back to it, and Robolectric would still lay out its zone pager, whose list the flows
     *  add zones to. */
    static SignInActivity signIn() {
        ActivityController<SignInActivity> home = signInToHome();
        SignInActivity activity = home.get();
        // The empty body is intended: each call takes one recorded intent, so the loop drains
        // whatever sign-in opened, such as the tutorial, and later checks for started screens see
        // none of it.
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
        // The controller is taken down, but the activity object is still returned and later serves
        // as the Context that newIntent builds the Settings intent from.
        home.pause().stop().destroy();
        return activity;
    }

    /** Opens Settings as the drawer does and taps a thermostat row; returns the picker it opens. */
    static ActivityController<ThermostatSetupActivity> openPicker(int row) {
        // setup() runs the Settings screen through create, start and resume so its views exist
        // before the wait below.
        ScreenActivity settings = Robolectric.buildActivity(ScreenActivity.class,
                ScreenActivity.newIntent(signIn(), ScreenActivity.SETTINGS)).setup().get();
        // The row is clicked only once it is shown, as Settings may still be loading when setup()
        // returns.
        waitFor("the settings", () -> settings.findViewById(row).isShown());
        settings.findViewById(row).performClick();
        // The controller, not the activity, is returned so a caller can pause and resume the
        // picker, as the S test does to see its count change.
        return Robolectric.buildActivity(ThermostatSetupActivity.class, next(settings)).setup();
    }

    /** From Settings: the kind chosen (for replacing, after the zone shown as zoneRow); returns the screen Next opens. */
    static Intent chooseKind(String zoneRow, int kind) {
        // A null zoneRow means adding a thermostat and taps the add row; any other value taps the
        // replace row.
        ThermostatSetupActivity picker = openPicker(zoneRow == null ? R.id.settings_thermostat_setup : R.id.settings_thermostat_replace_setup).get();
        if (zoneRow != null) {
            // When replacing, a zone must be picked and Replace tapped before the kinds are
            // offered; Replace with no zone only shows a toast.
            tapZone(picker, zoneRow);
            picker.findViewById(R.id.setup_thermostat_button_replace).performClick();
        }
        // kind is a button id such as R.id.setup_thermostat_button_zen, not a kind name.
        picker.findViewById(kind).performClick();
        picker.findViewById(R.id.setup_thermostat_button_next).performClick();
        return next(picker);
    }

    /**
     * The flow is a second ThermostatSetupActivity built from the picker's intent, whose
     * "thermostat" extra names the kind and whose "zone_id" is -1 when adding or the zone's id
     * when replacing.
     */
    static ThermostatSetupActivity openFlow(String zoneRow, int kind) {
        return Robolectric.buildActivity(ThermostatSetupActivity.class, chooseKind(zoneRow, kind)).setup().get();
    }

    /**
     * Matches a row's whole text exactly, for example "Downstairs (Sensi)"; only rows laid out as
     * children are searched.
     */
    static void tapZone(ThermostatSetupActivity picker, String text) {
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.setup_thermostat_replace_list);
        waitFor("the zones", () -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row is cast to TextView, so a row must be a TextView itself, not a layout
            // holding one.
            if (((TextView) list.getChildAt(i)).getText().toString().equals(text)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        // The failure lists the visible text so a mismatch in the zone label can be seen at once.
        throw new AssertionError("no zone " + text + " in " + visibleText(list));
    }

    /**
     * Takes one recorded intent off this activity's shadow and fails with a message when the last
     * tap opened nothing.
     */
    static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("a screen was opened", intent);
        return intent;
    }

    /**
     * Only the latest toast is kept, so a check must come right after the tap that should show it.
     */
    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Next on the N flow's intro finds no thermostat before the account is linked, so the sign-in page shows;
     *  signing in there ends at the redirect, which the app's WebViewClient gets (the host's part). */
    static void linkAccount(ThermostatSetupActivity nest) {
        // The first tap on the intro's button is what reveals the sign-in page while no account is
        // linked.
        tap(nest, R.id.setup_thermostat_nest_button);
        WebView page = (WebView) nest.findViewById(R.id.setup_thermostat_nest_webview);
        waitFor("the sign-in page", page::isShown);
        // The page's address is checked before the redirect is fed in, so a wrong sign-in address
        // fails here and not later.
        assertEquals("https://cloud.smartair.example/nest-login", shadowOf(page).getLastLoadedUrl());
        // The client's shouldOverrideUrlLoading is called directly with REDIRECT, as the WebView
        // would call it when the page navigates there.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, REDIRECT);
        waitFor("the found thermostats", () -> shows(nest, "Select the Nest thermostats you want to add."));
    }

    /**
     * Finds the item whose String.valueOf matches, for example "Hallway (My Home)", then clicks it
     * through performItemClick so the list's checked state and listener both see it.
     */
    static void check(ThermostatSetupActivity nest, String thermostat) {
        ListView list = (ListView) nest.findViewById(R.id.setup_thermostat_nest_list);
        for (int i = 0; i < list.getCount(); i++) {
            if (thermostat.equals(String.valueOf(list.getItemAtPosition(i)))) {
                // performItemClick needs the row view, and a child index counts from the first
                // visible row, hence the subtraction of getFirstVisiblePosition from the adapter
                // position.
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, list.getItemIdAtPosition(i));
                return;
            }
        }
        throw new AssertionError("no thermostat " + thermostat);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> zone(String name) {
        // Walks the "zones" list inside the "home" map that StandIn.home() returns; the casts are
        // unchecked, so a differently shaped map fails here with a ClassCastException.
        for (Map<String, Object> zone : (List<Map<String, Object>>) ((Map<String, Object>) StandIn.home().get("home")).get("zones")) {
            if (name.equals(zone.get("name"))) {
                return zone;
            }
        }
        // Null means no zone has that name; tests assert this to show a zone was never made or was
        // deleted.
        return null;
    }

    @SuppressWarnings("unchecked")
    static Object thermostatOf(String zoneName, String key) {
        // A missing zone makes zone() return null and this line throw; a zone with no thermostat
        // gives null instead.
        Map<String, Object> thermostat = (Map<String, Object>) zone(zoneName).get("thermostat");
        return thermostat == null ? null : thermostat.get(key);
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    static Home home() {
        // The app's own copy of the home, kept in the HomeStructureState singleton, as opposed to
        // the map from StandIn.home().
        return (Home) HomeStructureState.getInstance().getData();
    }

    // ---- the picker ----

    @Test
    public void thePickerOpensTheChosenKindOrIsDone() {
        ThermostatSetupActivity picker = openPicker(R.id.settings_thermostat_setup).get();

        // Two S thermostats are there at the start; the S test below expects three after adding
        // one.
        assertTrue(shows(picker, "You have set up 2 Sensi Thermostats."));
        assertTrue(shows(picker, "Add another Sensi thermostat"));
        tap(picker, R.id.setup_thermostat_button_zen);
        tap(picker, R.id.setup_thermostat_button_next);
        Intent zen = next(picker);
        assertEquals(ThermostatSetupActivity.class.getName(), zen.getComponent().getClassName());
        assertEquals("Zen", zen.getStringExtra("thermostat"));
        // Adding passes -1 for zone_id; the default 0 makes a missing extra fail instead of
        // passing.
        assertEquals(-1, zen.getLongExtra("zone_id", 0));

        // Done followed by Next finishes the picker without starting any screen.
        tap(picker, R.id.setup_thermostat_button_done);
        tap(picker, R.id.setup_thermostat_button_next);
        assertTrue(picker.isFinishing());
        assertNull(shadowOf(picker).getNextStartedActivity());
    }

    @Test
    public void replacingAsksForTheZoneThenTheKind() {
        ThermostatSetupActivity picker = openPicker(R.id.settings_thermostat_replace_setup).get();

        // Replace with no zone picked only shows this toast and stays on the zone list.
        tap(picker, R.id.setup_thermostat_button_replace);
        assertEquals("Please select the thermostat to replace.", toast());
        tapZone(picker, "Downstairs (Sensi)");
        tap(picker, R.id.setup_thermostat_button_replace);
        assertTrue(shows(picker, "Please select which type of thermostat you want to replace Downstairs (Sensi)."));
        tap(picker, R.id.setup_thermostat_button_next);
        assertEquals("Please select a type of thermostat.", toast());
        // Next with no kind chosen shows a toast and starts nothing, which assertNull confirms.
        assertNull(shadowOf(picker).getNextStartedActivity());

        tap(picker, R.id.setup_thermostat_button_nest);
        tap(picker, R.id.setup_thermostat_button_next);
        Intent nest = next(picker);
        assertEquals("Nest", nest.getStringExtra("thermostat"));
        // When replacing, zone_id is the id of the zone chosen from the list.
        assertEquals(StandIn.id("Downstairs"), nest.getLongExtra("zone_id", 0));

        // Back from the kinds goes to the zones, then leaves.
        picker.onBackPressed();
        assertTrue(picker.findViewById(R.id.setup_thermostat_replace_list).isShown());
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
    }

    // ---- N thermostats ----

    @Test
    public void nestLinksTheAccountAndAddsTheChosenThermostatsAsZones() {
        // Both thermostats are added before the flow opens, so the list shown after linking offers
        // both.
        StandIn.addNestThermostat("Hallway");
        StandIn.addNestThermostat("Attic");
        ThermostatSetupActivity nest = openFlow(null, R.id.setup_thermostat_button_nest);

        linkAccount(nest);
        // Linking sends a non-empty token; signing out later sends an empty one to the same path.
        assertFalse(((String) StandIn.lastBody("/v1/nest/token").get("nest_token")).isEmpty());
        assertTrue(shows(nest, "Attic (My Home)"));
        // Tapping on with nothing checked shows a toast and stays on the list.
        tap(nest, R.id.setup_thermostat_nest_button);
        assertEquals("Please select at least one thermostat.", toast());
        check(nest, "Hallway (My Home)");
        tap(nest, R.id.setup_thermostat_nest_button);

        waitFor("the thermostat added", () -> shows(nest, "Your Nest thermostats have been added. Tap Next to continue."));
        assertEquals("Nest", thermostatOf("Hallway (My Home)", "type"));
        // Only checked thermostats get zones, so the unchecked one has none.
        assertNull(zone("Attic (My Home)"));
        // Adding switches the stored preference pelbelia_control to control_vents_only; it is
        // polled because it is written after the add completes.
        waitFor("vents-only control", () -> "control_vents_only".equals(StandIn.prefs().get("pelbelia_control")));
        // This third tap is Next on the done page, which ends the flow with RESULT_OK.
        tap(nest, R.id.setup_thermostat_nest_button);
        assertTrue(nest.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(nest).getResultCode());
    }

    @Test
    public void nestReplacesTheChosenZoneRenamingIt() {
        StandIn.addNestThermostat("Hallway");
        long downstairs = StandIn.id("Downstairs");
        ThermostatSetupActivity nest = openFlow("Downstairs (Sensi)", R.id.setup_thermostat_button_nest);

        linkAccount(nest);
        check(nest, "Hallway (My Home)");
        tap(nest, R.id.setup_thermostat_nest_button);

        waitFor("the thermostat replaced", () -> shows(nest, "Your Nest thermostats have been added. Tap Next to continue."));
        // Replacing edits the existing zone: no POST to /v1/zone, the zone's own path gets the new
        // name, and the id stays the same.
        assertEquals(0, StandIn.count("POST", "/v1/zone"));
        assertEquals("Hallway (My Home)", StandIn.lastBody("/v1/zone/" + downstairs).get("name"));
        assertEquals(downstairs, ((Number) zone("Hallway (My Home)").get("id")).longValue());
        assertEquals("Nest", thermostatOf("Hallway (My Home)", "type"));
    }

    @Test
    public void signingOutUnlinksTheAccountAndAsksForASignInAgain() {
        StandIn.addNestThermostat("Hallway");
        ThermostatSetupActivity nest = openFlow(null, R.id.setup_thermostat_button_nest);
        linkAccount(nest);

        ListView list = (ListView) nest.findViewById(R.id.setup_thermostat_nest_list);
        // The last row is the sign-out entry; getChildAt(getCount() - 1) relies on every row being
        // laid out.
        list.getChildAt(list.getCount() - 1).performClick();
        // Confirming the dialog is what sends the empty token.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor("the sign-in page again", () -> nest.findViewById(R.id.setup_thermostat_nest_webview).isShown());
        assertEquals("", StandIn.lastBody("/v1/nest/token").get("nest_token"));
        assertEquals("Signed out of Nest.", toast());
    }

    @Test
    public void aFailedAddOffersRetryAndSignOutIsRefusedOnceTheHomeHasANestThermostat() {
        StandIn.addNestThermostat("Hallway");
        StandIn.addNestThermostat("Attic");
        ThermostatSetupActivity nest = openFlow(null, R.id.setup_thermostat_button_nest);
        linkAccount(nest);
        check(nest, "Hallway (My Home)");
        check(nest, "Attic (My Home)");
        // With two thermostats checked, only the next PUT fails, so one add fails and the other
        // succeeds.
        StandIn.failNext("PUT", "/v1/thermostat", 500, "The thermostat did not answer.");

        tap(nest, R.id.setup_thermostat_nest_button);

        // Waits for both PUTs, for the app's home to gain an N thermostat from the one that
        // succeeded, and for the error text.
        waitFor("both answers", () -> StandIn.count("PUT", "/v1/thermostat") == 2 && home().hasNest()
                && shows(nest, "The thermostat did not answer."));
        assertTrue(shows(nest, "The thermostat did not answer."));
        assertTrue(shows(nest, "Retry"));
        // The token request count is taken now so the refused sign-out can be shown to send
        // nothing.
        int tokens = StandIn.count("POST", "/v1/nest/token");
        tap(nest, R.id.setup_thermostat_nest_sign_out_button);
        assertTrue(visibleText(dialog().getWindow().getDecorView()).contains("Your Nest account can't be signed out"));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(tokens, StandIn.count("POST", "/v1/nest/token"));

        // Retry looks again and lists the one not added.
        tap(nest, R.id.setup_thermostat_nest_button);
        waitFor("the thermostat left", () -> shows(nest, "Select the Nest thermostats you want to add."));
        ListView list = (ListView) nest.findViewById(R.id.setup_thermostat_nest_list);
        // Footer rows are left out of the count, so the one remaining row is the thermostat that
        // failed to add.
        assertEquals(1, list.getCount() - list.getFooterViewsCount());
    }

    // ---- Z thermostats ----

    @Test
    public void zenNamesAndPairsAThermostatInANewZone() {
        ThermostatSetupActivity zen = openFlow(null, R.id.setup_thermostat_button_zen);

        // The first tap leaves the intro for the naming page.
        tap(zen, R.id.setup_thermostat_zen_button);
        assertTrue(shows(zen, "Enter a name for this thermostat."));
        tap(zen, R.id.setup_thermostat_zen_button);
        // An empty name shows a toast and keeps the naming page.
        assertEquals("Please enter a name for the thermostat.", toast());
        ((EditText) zen.findViewById(R.id.setup_thermostat_zen_name)).setText("Attic");
        tap(zen, R.id.setup_thermostat_zen_button);
        // With a name set, two more taps on the same button move on until pairing starts.
        tap(zen, R.id.setup_thermostat_zen_button);

        ProgressBar bar = (ProgressBar) zen.findViewById(R.id.setup_thermostat_zen_progress);
        waitFor("pairing", () -> bar.getProgress() > 0);
        long attic = StandIn.id("Attic");
        // The pairing request names the zone id of "Attic", so the zone exists before pairing is
        // asked for.
        assertEquals(attic, ((Number) StandIn.lastBody("/v1/zen").get("zone_id")).longValue());
        // The zone is polled until its thermostat shows in the home's structure.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor("the structure read again", () -> home().getZone(attic) != null && home().getZone(attic).thermostatInfo != null);
        // A second advance lets the screen move on to its done page once the thermostat has been
        // found.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(shows(zen, "The thermostat has been added. Tap Next to finish."));
        assertEquals("Zen", thermostatOf("Attic", "type"));

        tap(zen, R.id.setup_thermostat_zen_button);
        assertTrue(zen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(zen).getResultCode());
    }

    @Test
    public void backingOutOfZenDeletesTheZoneItMade() {
        ThermostatSetupActivity zen = openFlow(null, R.id.setup_thermostat_button_zen);
        tap(zen, R.id.setup_thermostat_zen_button);
        ((EditText) zen.findViewById(R.id.setup_thermostat_zen_name)).setText("Attic");
        tap(zen, R.id.setup_thermostat_zen_button);
        tap(zen, R.id.setup_thermostat_zen_button);
        ProgressBar bar = (ProgressBar) zen.findViewById(R.id.setup_thermostat_zen_progress);
        waitFor("pairing", () -> bar.getProgress() > 0);
        long attic = StandIn.id("Attic");

        tap(zen, R.id.setup_thermostat_zen_button);   // Cancel
        // Each back press steps back one page; the third, taken from the web page, leaves the
        // flow.
        zen.onBackPressed();
        zen.onBackPressed();
        assertTrue(zen.findViewById(R.id.setup_thermostat_zen_webview).isShown());
        zen.onBackPressed();

        // The zone made for pairing is deleted by exactly one DELETE, then the screen closes;
        // neither StandIn's map nor the app's home keeps it.
        waitFor("the zone deleted", () -> StandIn.count("DELETE", "/v1/zone/" + attic) == 1);
        waitFor("the screen closed", zen::isFinishing);
        assertNull(zone("Attic"));
        assertNull(home().getZone(attic));
    }

    // ---- S thermostats ----

    @Test
    public void sensiAddsAThermostatBySerialNumberInANewZoneAndThePickerCountsIt() {
        ActivityController<ThermostatSetupActivity> picker = openPicker(R.id.settings_thermostat_setup);
        tap(picker.get(), R.id.setup_thermostat_button_sensi);
        tap(picker.get(), R.id.setup_thermostat_button_next);
        // The picker is paused while the S screen runs so that resume() later makes it show the
        // new count.
        picker.pause();
        // The S flow uses its own activity, built from the intent that Next on the picker started.
        ThermostatSensiSetupActivity sensi = Robolectric.buildActivity(ThermostatSensiSetupActivity.class, next(picker.get())).setup().get();

        ((EditText) sensi.findViewById(R.id.setup_thermostat_sensi_name)).setText("Garage");
        ((EditText) sensi.findViewById(R.id.setup_thermostat_sensi_serial)).setText("TS-9001");
        tap(sensi, R.id.setup_thermostat_sensi_button);

        waitFor("the screen closed", sensi::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(sensi).getResultCode());
        assertEquals("Sensi", thermostatOf("Garage", "type"));
        assertEquals("TS-9001", thermostatOf("Garage", "serial_number"));
        picker.resume();
        assertTrue(shows(picker.get(), "You have set up 3 Sensi Thermostats."));
    }

    @Test
    public void anAlertsWifiLinkOpensSensiToChangeItsWifi() {
        // The alert refers to the Upstairs thermostat by the id read from StandIn's home; the
        // other arguments are used as they stand.
        StandIn.addAlert(300, 5, ((Number) thermostatOf("Upstairs", "id")).longValue(), null);
        ScreenActivity messages = Robolectric.buildActivity(ScreenActivity.class,
                ScreenActivity.newIntent(signIn(), ScreenActivity.ALERTS)).setup().get();
        // The alert's page is the flipper's second child, and the link lives in its troubleshoot
        // text.
        TextView action = (TextView) ((ViewFlipper) messages.findViewById(R.id.alert_flipper)).getChildAt(1).findViewById(R.id.alert_troubleshoot);
        waitFor("the alert's page", action::isShown);
        Spanned text = (Spanned) action.getText();
        // The text's first ClickableSpan is clicked as a tap on the link would be, and it starts
        // the S screen for changing the Wi-Fi.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(action);
        ThermostatSensiSetupActivity sensi = Robolectric.buildActivity(ThermostatSensiSetupActivity.class, next(messages)).setup().get();

        assertTrue(shows(sensi, "Connect the thermostat to your new Wi-Fi network"));
        // In this mode the serial field is hidden, and the button finishes the screen without a
        // POST to /v1/sensi.
        assertFalse(sensi.findViewById(R.id.setup_thermostat_sensi_serial).isShown());
        tap(sensi, R.id.setup_thermostat_sensi_button);
        assertTrue(sensi.isFinishing());
        assertEquals(0, StandIn.count("POST", "/v1/sensi"));
    }
}
