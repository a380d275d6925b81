/*
 * Robolectric tests for the support form, the contractor device checklist with its troubleshooting
 * pages, contractor pairing, and the contractor and homeowner surveys. Sign-in helpers reach the
 * home screen as a homeowner with the account or the hub password, or as a contractor who signs up
 * and then enters the hub password; screens are then built from ScreenActivity intents as the
 * drawer builds them. Robolectric records started activities instead of launching them, so started
 * scans that queue for the wanted intent, passing over the others, and the test builds the
 * activity itself. What reached the servers is read back through StandIn.received and
 * StandIn.count.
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
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.AppTestCase;
import com.pelbelia.UI.activities.DeviceTroubleshootingActivity;
import com.pelbelia.UI.activities.ScreenActivity;
import com.pelbelia.UI.activities.SignInActivity;
import com.pelbelia.UI.core.HubSession;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/**
 * Support, the contractor checklist with its troubleshooting pages, and the surveys.
 */
public class SupportTest extends AppTestCase {

    /**
     * The text is set directly, without key events, so any validation runs only when the send
     * button is tapped.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static SignInActivity launch() {
        // After an earlier sign-in, a fresh launch goes on to the home screen; surveyAtNextStart
        // relies on this.
        return Robolectric.buildActivity(SignInActivity.class).setup().get();
    }

    /** A homeowner signed in with the cloud account, at the home screen. */
    static SignInActivity signIn() {
        return signInToHome().get();
    }

    /** A contractor signed up, then signed in to the hub with its password, at the home screen. */
    static SignInActivity contractorSignIn() {
        SignInActivity activity = launch();
        // The contractor path goes through the sign-up form first, then the hub's local password
        // page.
        activity.findViewById(R.id.welcome_contractor).performClick();
        type(activity, R.id.sign_up_contractor_first_name, "Casey");
        type(activity, R.id.sign_up_contractor_last_name, "Fitter");
        type(activity, R.id.sign_up_contractor_company_name, "Fit Air");
        type(activity, R.id.sign_up_contractor_email, "casey@fitair.example");
        type(activity, R.id.sign_up_contractor_phone_number, "5555550199");
        activity.findViewById(R.id.sign_up_contractor_finished).performClick();
        // The password page appears only after the sign-up is accepted.
        waitFor("the hub password page", () -> activity.findViewById(R.id.sign_in_local_password).isShown());
        type(activity, R.id.sign_in_local_password, HUB_PASSWORD);
        activity.findViewById(R.id.sign_in_local_finished).performClick();
        waitFor("the home screen", () -> shows(activity, "Kitchen"));
        // Contractor mode set here is what the checklist, survey and pairing tests depend on.
        assertTrue(HubSession.getInstance().isContractorMode());
        return activity;
    }

    /** A screen as the drawer opens it. */
    static ScreenActivity open(Activity from, int screen) {
        return Robolectric.buildActivity(ScreenActivity.class, ScreenActivity.newIntent(from, screen)).setup().get();
    }

    /** The next activity the activity started that passes the test; others (the home screen's first-run screens) are passed over. */
    static Intent started(Activity activity, Predicate<Intent> test) {
        // Each intent read is consumed, so skipped ones are gone for later calls; null means the
        // queue ran out.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (test.test(intent)) {
                return intent;
            }
        }
        return null;
    }

    static Intent started(Activity activity, Class<?> type) {
        // Intents with no component, such as the dial intent, are skipped rather than matched.
        return started(activity, intent -> intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName()));
    }

    static Intent dialled(Activity activity) {
        return started(activity, intent -> Intent.ACTION_DIAL.equals(intent.getAction()));
    }

    /** A phone app that takes tel: numbers. */
    static void installDialer(Activity activity) {
        ComponentName dialer = new ComponentName("com.example.dialer", "com.example.dialer.Dial");
        // Registering an activity with a DIAL filter for tel: lets the app find a phone app;
        // without it, the no-account test gets the cannot-make-phone-calls toast.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(dialer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_DIAL);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("tel");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(dialer, filter);
    }

    /** The row of the checklist whose text (group name or child label) holds that, scrolled to as a user would. */
    static View row(ScreenActivity checklist, String text) {
        ExpandableListView list = (ExpandableListView) checklist.findViewById(R.id.device_overview_list);
        // An ExpandableListView has views only for visible rows, so the search moves down one row
        // at a time, up to the list's count.
        for (int first = 0; first < list.getCount(); first++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (visibleText(list.getChildAt(i)).contains(text)) {
                    return list.getChildAt(i);
                }
            }
            list.setSelection(first + 1);
            // Idling the main looper lets the list lay out the rows brought into view before they
            // are searched.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        throw new AssertionError("no " + text + " in " + visibleText(list));
    }

    static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Running pending main-looper work lets the button's listener take effect before the test
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a group of the checklist, which opens it. */
    static void expand(ScreenActivity checklist, String group) {
        ExpandableListView list = (ExpandableListView) checklist.findViewById(R.id.device_overview_list);
        View row = row(checklist, group);
        // performItemClick needs the flat list position, which differs from the row's index among
        // the attached children.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        waitFor("the open group", () -> list.getChildCount() > 0);
    }

    static List<Map<String, Object>> received(String what) {
        return (List<Map<String, Object>>) StandIn.received(what);
    }

    @Test
    public void supportSendsTheTicketWithTheAppsDiagnosticsAndDialsSupport() {
        SignInActivity home = signIn();
        home.openSupport();
        // openSupport records an intent whose screen extra is SUPPORT; the filter skips the home
        // screen's first-run screens.
        ScreenActivity support = Robolectric.buildActivity(ScreenActivity.class, started(home, intent -> intent.getIntExtra("screen", -1) == ScreenActivity.SUPPORT)).setup().get();
        installDialer(support);

        support.findViewById(R.id.support_call).performClick();
        assertEquals("tel:15555550101", dialled(support).getData().toString());
        // The email field is hidden because the account already supplies an email.
        assertFalse(support.findViewById(R.id.support_email).isShown());
        type(support, R.id.support_form, "The kitchen is cold.");
        support.findViewById(R.id.support_send).performClick();

        waitFor("the ticket", () -> support.isFinishing());
        Map<String, Object> ticket = received("tickets").get(0);
        assertEquals(EMAIL, ticket.get("email"));
        String comment = (String) ticket.get("comment");
        // The ticket comment is the typed text followed by diagnostics lines, starting with the
        // hub serial and sign-in state.
        assertTrue(comment, comment.startsWith("The kitchen is cold.\nSmart Hub Serial Number: " + SERIAL + "\nSigned In: Yes"));
        // The last line names the screen the user came from, here Home.
        assertTrue(comment, comment.endsWith("\nScreen: Home"));
        assertNotNull(ticket.get("external_id"));
        assertEquals(support.getString(R.string.support_ticket_sent), ShadowToast.getTextOfLatestToast());
    }

    /** A refusal that comes after the user has left the support screen is taken without a crash. */
    @Test
    public void aTicketRefusedAfterTheScreenIsLeftIsTaken() {
        ActivityController<ScreenActivity> support = Robolectric.buildActivity(ScreenActivity.class, ScreenActivity.newIntent(signIn(), ScreenActivity.SUPPORT)).setup();
        type(support.get(), R.id.support_form, "Help");
        StandIn.failNext("POST", "/api/v1/support", 500, null);
        support.get().findViewById(R.id.support_send).performClick();
        // The screen is destroyed before the 500 reply is handled, so the late reply meets a
        // finished screen.
        support.pause().stop().destroy();
        waitFor("the refusal", () -> StandIn.count("POST", "/api/v1/support") == 1);
        // settle() runs the remaining work, so a crash in the late callback would fail this test.
        settle();
    }

    @Test
    public void withoutAnAccountEmailTheTicketNeedsOneTyped() {
        SignInActivity home = launch();
        home.findViewById(R.id.welcome_homeowner).performClick();
        // Signing in with only the hub password leaves no account email, so the form shows the
        // email field.
        home.findViewById(R.id.sign_in_local).performClick();
        type(home, R.id.sign_in_local_password, HUB_PASSWORD);
        home.findViewById(R.id.sign_in_local_finished).performClick();
        waitFor("the home screen", () -> shows(home, "Kitchen"));
        ScreenActivity support = open(home, ScreenActivity.SUPPORT);

        support.findViewById(R.id.support_call).performClick();
        // No phone app is installed in this test, so the call button shows a toast instead of
        // dialling.
        assertEquals("This device cannot make phone calls.", ShadowToast.getTextOfLatestToast());
        type(support, R.id.support_form, "Help");
        support.findViewById(R.id.support_send).performClick();
        assertEquals("Please enter your email address.", ShadowToast.getTextOfLatestToast());
        // An empty email is refused on the phone; no ticket is sent.
        assertEquals(0, StandIn.count("POST", "/api/v1/support"));

        type(support, R.id.support_email, " pat@example.com ");
        support.findViewById(R.id.support_send).performClick();
        waitFor("the ticket", () -> support.isFinishing());
        // The surrounding spaces are trimmed before sending.
        assertEquals("pat@example.com", received("tickets").get(0).get("email"));
    }

    @Test
    public void checklistShowsWhatReportsOpensTroubleshootingAndDoneGoesOnToTheSurvey() {
        List<Long> vents = StandIn.deviceIds("Kitchen", "vents");
        // A null remote_time on the first Kitchen vent makes that device count as not reporting.
        StandIn.setStatus(vents.get(0), "remote_time", null);
        SignInActivity home = contractorSignIn();
        ScreenActivity checklist = open(home, ScreenActivity.CHECKLIST);

        waitFor("the status", () -> shows(checklist, "Some devices are not reporting."));
        // The summary counts each device kind across the home.
        assertTrue(shows(checklist, "2 thermostats, 3 rooms, 3 sensors, 3 vents"));
        expand(checklist, "Kitchen");
        assertTrue(shows(checklist, " is reporting."));
        row(checklist, " is not reporting.").performClick();
        Intent troubleshooting = started(checklist, DeviceTroubleshootingActivity.class);
        // The page's intent carries the device type number, 3 for this vent; the hub's row gives 0
        // in the status-error test.
        assertEquals(3, troubleshooting.getIntExtra("device_type", -1));
        DeviceTroubleshootingActivity page = Robolectric.buildActivity(DeviceTroubleshootingActivity.class, troubleshooting).setup().get();
        assertTrue(shows(page, " is not reporting."));
        assertTrue(shows(page, page.getString(R.string.alert_vent_disconnected)));

        // The checklist's button swaps the checklist for the contractor survey in the same screen.
        checklist.findViewById(R.id.device_overview_button).performClick();
        waitFor("the survey", () -> checklist.findViewById(R.id.survey_button) != null);
        assertTrue(shows(checklist, checklist.getString(R.string.survey_contractor_title)));
        ((RatingBar) checklist.findViewById(R.id.survey_rating)).setRating(4);
        type(checklist, R.id.survey_comment, "Smooth install.");
        checklist.findViewById(R.id.survey_button).performClick();

        waitFor("the survey sent", () -> checklist.isFinishing());
        Map<String, Object> survey = received("contractor_surveys").get(0);
        assertEquals(SERIAL, survey.get("serial_number"));
        assertEquals(4L, ((Number) survey.get("rating")).longValue());
        assertEquals("Smooth install.", survey.get("comments"));
        // The survey names the contractor by the user id held in HubSession.
        assertEquals(HubSession.getInstance().getContractor().userId, ((Number) survey.get("contractor_id")).longValue());
        assertEquals(checklist.getString(R.string.survey_sent), ShadowToast.getTextOfLatestToast());
    }

    /** A zone with no thermostat device shows as not reporting, as its opened row says, not checked off. */
    @Test
    public void aZoneWithoutAThermostatIsNotCheckedOffInTheChecklist() {
        // The new zone has no devices; the checklist still counts it among the thermostats, giving
        // 3.
        StandIn.hubCall("POST", "/v1/zone", obj("name", "Attic"));
        SignInActivity home = contractorSignIn();
        ScreenActivity checklist = open(home, ScreenActivity.CHECKLIST);

        waitFor("the status", () -> shows(checklist, "3 thermostats, 3 rooms"));
        // With no thermostat reporting, the zone's checkmark stays hidden.
        assertFalse(row(checklist, "(Attic)").findViewById(R.id.device_group_checkmark).isShown());
        expand(checklist, "(Attic)");
        assertTrue(shows(checklist, "Thermostat Attic is not reporting."));
    }

    @Test
    public void aPercentSignInADevicesNameShowsAsTyped() {
        StandIn.hubCall("POST", "/v1/zone", obj("name", "Attic 100%"));
        ScreenActivity checklist = open(contractorSignIn(), ScreenActivity.CHECKLIST);

        waitFor("the status", () -> shows(checklist, "3 thermostats, 3 rooms"));
        expand(checklist, "(Attic 100%)");
        // The name keeps its percent sign unchanged inside the status line.
        assertTrue(shows(checklist, "Thermostat Attic 100% is not reporting."));
    }

    @Test
    public void aStatusErrorShowsTheHubsTroubleshootingWithTheContractorLine() {
        SignInActivity home = contractorSignIn();
        // The status request fails before the checklist opens, so only the Hub group with its
        // error row is shown.
        StandIn.failNext("GET", "/v1/status", 500, "Busy");
        ScreenActivity checklist = open(home, ScreenActivity.CHECKLIST);

        waitFor("the error", () -> shows(checklist, "Some devices are not reporting."));
        assertFalse(shows(checklist, "Kitchen"));
        expand(checklist, "Hub");
        row(checklist, checklist.getString(R.string.device_overview_hub_error)).performClick();
        Intent troubleshooting = started(checklist, DeviceTroubleshootingActivity.class);
        assertEquals(0, troubleshooting.getIntExtra("device_type", -1));
        DeviceTroubleshootingActivity page = Robolectric.buildActivity(DeviceTroubleshootingActivity.class, troubleshooting).setup().get();
        installDialer(page);
        TextView text = (TextView) page.findViewById(R.id.alert_troubleshoot);
        Spanned spanned = (Spanned) text.getText();
        // The troubleshooting text holds a clickable span over the contractor phone number;
        // clicking it dials that number.
        ClickableSpan call = spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0];
        assertEquals("1-555-555-0100", spanned.subSequence(spanned.getSpanStart(call), spanned.getSpanEnd(call)).toString());
        call.onClick(text);

        assertEquals("tel:15555550100", dialled(page).getData().toString());
    }

    @Test
    public void aContractorSignedInToTheHubIsPairedWithIt() {
        contractorSignIn();

        // Pairing follows the contractor's hub sign-in asynchronously, so the test waits for it.
        waitFor("the pairing", () -> !received("pairings").isEmpty());
        Map<String, Object> pairing = received("pairings").get(0);
        assertEquals(HubSession.getInstance().getContractor().userId, ((Number) pairing.get("id")).longValue());
        assertEquals(SERIAL, pairing.get("serial_number"));
    }

    /** The due time is four hours after sign-in; the JVM clock can't move, so it is set in the past. */
    static void surveyTimePassed() {
        // commit() writes synchronously, so the next launch reads the value; 0 puts the due time
        // long past.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putLong("whenToShowSurvey", 0).commit();
    }

    /** The app started again, signed in: the survey screen it opened at the home screen, or null. */
    static Intent surveyAtNextStart() {
        SignInActivity home = launch();
        waitFor("the home screen", () -> shows(home, "Kitchen"));
        // Only an intent whose screen extra is SURVEY counts, so null means no survey was opened.
        return started(home, intent -> intent.getIntExtra("screen", -1) == ScreenActivity.SURVEY);
    }

    /** A homeowner signed in on a phone a contractor installed with: once due, the survey opens, until it is sent. */
    @Test
    public void aProInstallsSurveyOpensWhenDueNeedsARatingAndIsSentOnce() {
        // The contractor signs in, then out, on the same phone before the homeowner signs in,
        // which makes the survey apply.
        contractorSignIn().signOut();
        signIn();
        surveyTimePassed();
        ScreenActivity survey = Robolectric.buildActivity(ScreenActivity.class, surveyAtNextStart()).setup().get();

        survey.findViewById(R.id.survey_button).performClick();
        assertEquals("Please choose a rating.", ShadowToast.getTextOfLatestToast());
        // Without a rating nothing is sent; a toast asks for one.
        assertEquals(0, StandIn.count("POST", "/api/v1/user_survey"));
        ((RatingBar) survey.findViewById(R.id.survey_rating)).setRating(5);
        type(survey, R.id.survey_comment, "Warm at last.");
        survey.findViewById(R.id.survey_button).performClick();

        waitFor("the survey sent", () -> survey.isFinishing());
        Map<String, Object> sent = received("surveys").get(0);
        assertEquals(EMAIL, sent.get("email"));
        assertEquals(5L, ((Number) sent.get("rating")).longValue());
        assertEquals("Warm at last.", sent.get("comments"));
        assertEquals("Thank you for your feedback!", ShadowToast.getTextOfLatestToast());
        surveyTimePassed();
        // Once the survey is sent, it stays closed at the next start even when due again.
        assertNull(surveyAtNextStart());
    }

    @Test
    public void aHomeownerWithoutAContractorIsNotAskedTheSurvey() {
        signIn();
        surveyTimePassed();

        // With no contractor sign-in on this phone, no survey opens even when it is due.
        assertNull(surveyAtNextStart());
    }

    @Test
    public void backOnTheSurveyAsksBeforeSkipping() {
        // The survey screen is opened without any sign-in.
        ScreenActivity survey = open(launch(), ScreenActivity.SURVEY);

        survey.onBackPressed();
        assertTrue(visibleText(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("Skip the survey?"));
        // Declining keeps the user on the survey.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(survey.isFinishing());
        survey.onBackPressed();
        // Confirming skips it and closes the screen without sending a survey.
        click(DialogInterface.BUTTON_POSITIVE);

        assertTrue(survey.isFinishing());
        assertEquals(0, StandIn.count("POST", "/api/v1/user_survey"));
    }
}
