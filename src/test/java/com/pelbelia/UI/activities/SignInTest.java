package com.pelbelia.UI.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.AppTestCase;
import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.setup.RoomGridFragment;
import com.pelbelia.UI.setup.ZonesFragment;

import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/**
 * The launcher: welcome, sign-in and sign-up (cloud account, hub password, contractor, demo) and the
 * loading check up to the home screen.
 */
public class SignInTest extends AppTestCase {

    static SignInActivity launch() {
        // setup() takes the activity through create, start and resume, so the returned activity is
        // already showing the welcome page.
        return Robolectric.buildActivity(SignInActivity.class).setup().get();
    }

    static void signIn(SignInActivity activity, String email, String password) {
        // Starts from the welcome page, fills the homeowner form and submits it; callers wait for
        // the outcome themselves.
        activity.findViewById(R.id.welcome_homeowner).performClick();
        ((EditText) activity.findViewById(R.id.sign_in_email)).setText(email);
        ((EditText) activity.findViewById(R.id.sign_in_password)).setText(password);
        activity.findViewById(R.id.sign_in_finished).performClick();
    }

    static Fragment shown(SignInActivity activity) {
        // The single container holds the current page, such as the loading, zones or room grid
        // fragment.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    static void type(SignInActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Homeowner page in sign-up mode, the form filled with the password given. */
    static void signUpForm(SignInActivity activity, String password) {
        activity.findViewById(R.id.welcome_homeowner).performClick();
        // The toggle switches the homeowner page from sign-in to sign-up. The email is typed in
        // mixed case so its lowercasing can be checked.
        activity.findViewById(R.id.sign_in_toggle).performClick();
        type(activity, R.id.sign_up_first_name, "Sam");
        type(activity, R.id.sign_up_last_name, "New");
        type(activity, R.id.sign_in_email, "New@Example.com");
        type(activity, R.id.sign_in_password, password);
        type(activity, R.id.sign_up_phone_number, "5555550123");
    }

    /** The local page: the hub password typed and sent. */
    static void signInLocally(SignInActivity activity, String hubPassword) {
        activity.findViewById(R.id.welcome_homeowner).performClick();
        // This opens the hub-password page in place of the cloud sign-in form.
        activity.findViewById(R.id.sign_in_local).performClick();
        type(activity, R.id.sign_in_local_password, hubPassword);
        activity.findViewById(R.id.sign_in_local_finished).performClick();
    }

    static void contractorForm(SignInActivity activity, String phone) {
        // Uses the contractor email also saved by the drawer test.
        contractorForm(activity, "casey@fitair.example", phone);
    }

    static void contractorForm(SignInActivity activity, String email, String phone) {
        activity.findViewById(R.id.welcome_contractor).performClick();
        type(activity, R.id.sign_up_contractor_first_name, "Casey");
        type(activity, R.id.sign_up_contractor_last_name, "Fitter");
        type(activity, R.id.sign_up_contractor_company_name, "Fit Air");
        type(activity, R.id.sign_up_contractor_email, email);
        type(activity, R.id.sign_up_contractor_phone_number, phone);
        // Submits the contractor form; callers wait for the page that follows.
        activity.findViewById(R.id.sign_up_contractor_finished).performClick();
    }

    static String dialogText() {
        return visibleText(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView());
    }

    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // The main looper is idled after the click so the dialog's listener and anything it posts
        // have run before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitForHome(SignInActivity activity) {
        // Only ZonesFragment counts here, unlike the drawer test's check, which also accepts the
        // room grid.
        waitFor("the home screen", () -> shown(activity) instanceof ZonesFragment);
    }

    @Test
    public void startShowsTheWelcomePage() {
        SignInActivity activity = launch();

        assertTrue(activity.findViewById(R.id.welcome_homeowner).isShown());
        assertTrue(activity.findViewById(R.id.welcome_contractor).isShown());
        assertTrue(activity.findViewById(R.id.welcome_demo).isShown());
    }

    @Test
    public void signInLoadsTheHomeScreen() {
        SignInActivity activity = launch();

        signIn(activity, EMAIL, PASSWORD);

        waitFor("the home screen", () -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ZonesFragment);
        assertTrue(HubSession.getInstance().hasSerial());
        // At least one structure request must have reached the hub; repeats are allowed.
        assertTrue(StandIn.count("GET", "/v1/structure") >= 1);
        waitFor("the rooms", () -> shows(activity, "Kitchen"));
    }

    @Test
    public void aWrongPasswordShowsTheCloudsError() {
        SignInActivity activity = launch();

        signIn(activity, EMAIL, "Wrong1234");

        waitFor("the error", () -> ShadowToast.getLatestToast() != null);
        // After the error, the sign-in button is still shown, so the user can try again.
        assertTrue(activity.findViewById(R.id.sign_in_finished).isShown());
    }

    @Test
    public void signUpSignsTheNewAccountIn() {
        // A hub no account owns yet, so the new account may take it.
        StandIn.reset();
        StandIn.seedHub(SERIAL, HUB_PASSWORD, null);
        // The home data is seeded again after the reset.
        StandIn.seedHome();
        SignInActivity activity = launch();

        signUpForm(activity, "Newpass12");
        ((CheckBox) activity.findViewById(R.id.sign_up_checkbox)).setChecked(true);
        activity.findViewById(R.id.sign_in_finished).performClick();

        waitForHome(activity);
        Map<String, Object> sent = StandIn.lastBody("/api/v1/user");
        assertEquals("new@example.com", sent.get("email"));
        assertEquals("Sam", sent.get("first_name"));
        assertEquals("5555550123", sent.get("phone_number"));
        // Signing in to the hub then carries the cloud authorization in the token request.
        assertTrue(StandIn.lastBody("/v1/token").containsKey("cloud_authorization"));
    }

    @Test
    public void signUpChecksThePasswordRulesAndTheTermsFirst() {
        SignInActivity activity = launch();
        String rules = activity.getString(R.string.password_requirements);

        signUpForm(activity, "");
        CheckBox terms = (CheckBox) activity.findViewById(R.id.sign_up_checkbox);
        terms.setChecked(true);

        // Too short; no digit; no upper-case letter; no lower-case letter.
        String[] broken = {"Short1a", "Password", "password1", "PASSWORD1"};
        for (int i = 0; i < broken.length; i++) {
            type(activity, R.id.sign_in_password, broken[i]);
            activity.findViewById(R.id.sign_in_finished).performClick();
            // One toast per attempt, so after attempt i the count is i + 1, and each shows the
            // password rules text.
            assertEquals(broken[i], i + 1, ShadowToast.shownToastCount());
            assertEquals(rules, ShadowToast.getTextOfLatestToast());
        }
        type(activity, R.id.sign_in_password, "Newpass12");
        // Even with a valid password, an unchecked terms box blocks sign-up, and no user POST is
        // sent.
        terms.setChecked(false);
        activity.findViewById(R.id.sign_in_finished).performClick();

        assertEquals(activity.getString(R.string.sign_up_terms_required), ShadowToast.getTextOfLatestToast());
        assertEquals(0, StandIn.count("POST", "/api/v1/user"));
    }

    @Test
    public void forgotPasswordSendsTheAddress() {
        SignInActivity activity = launch();
        activity.findViewById(R.id.welcome_homeowner).performClick();

        activity.findViewById(R.id.sign_in_forgot_password).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.dialog_forgot_password_email_address)).setText("Homeowner@Example.com");
        // The positive button sends the address; the toast confirms once the cloud has replied.
        click(dialog, DialogInterface.BUTTON_POSITIVE);

        waitFor("the reset mail", () -> activity.getString(R.string.forgot_password_sent).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(EMAIL, StandIn.lastBody("/forgot-password").get("email"));
    }

    @Test
    public void forgotPasswordNeedsAnAddress() {
        SignInActivity activity = launch();
        activity.findViewById(R.id.welcome_homeowner).performClick();

        activity.findViewById(R.id.sign_in_forgot_password).performClick();
        // With the field left empty, the toast shows at once and no request is made.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);

        assertEquals(activity.getString(R.string.forgot_password_no_email), ShadowToast.getTextOfLatestToast());
        assertNull(StandIn.last("/forgot-password"));
    }

    @Test
    public void localSignInWithTheHubPasswordLoadsTheHomeScreen() {
        SignInActivity activity = launch();

        signInLocally(activity, HUB_PASSWORD);

        waitForHome(activity);
        // The token request carries the hub password, and the hub was found by a UDP discovery
        // broadcast.
        assertEquals(HUB_PASSWORD, StandIn.lastBody("/v1/token").get("hub_pwd"));
        assertTrue(StandIn.count("UDP", "/discovery") >= 1);
    }

    @Test
    public void hubNotFoundOffersRetry() {
        // With wifi off for the broadcast and the cloud's hub lookup failing once, the hub cannot
        // be found.
        joinWifi(false);
        StandIn.failNext("GET", "/app-hub-ip", 404, "No Smart Hub was found.");
        SignInActivity activity = launch();

        signInLocally(activity, HUB_PASSWORD);

        waitFor("the hub-not-found dialog", () -> dialogText().contains(activity.getString(R.string.sign_in_local_hub_not_found_message_homeowner)));
        assertEquals(0, StandIn.count("POST", "/v1/token"));
        // Rejoining wifi before Retry lets the second attempt find the hub and sign in.
        joinWifi(true);
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        waitForHome(activity);
        assertEquals(HUB_PASSWORD, StandIn.lastBody("/v1/token").get("hub_pwd"));
    }

    @Test
    public void localSignInAsksForWifiFirst() {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // Wifi is turned off in the system service itself, so the app asks first. Its positive
        // button turns wifi on, and no discovery is sent.
        wifi.setWifiEnabled(false);
        SignInActivity activity = launch();

        signInLocally(activity, HUB_PASSWORD);

        assertTrue(dialogText().contains(activity.getString(R.string.sign_in_local_wifi_off_message)));
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(wifi.isWifiEnabled());
        assertEquals(0, StandIn.count("UDP", "/discovery"));
    }

    @Test
    public void aWrongHubPasswordShowsTheHubsError() {
        SignInActivity activity = launch();

        signInLocally(activity, "Wrong1234");

        // The hub's own error text is shown as the toast, and the hub-password page stays up.
        waitFor("the error", () -> "The Smart Hub password is not correct.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.findViewById(R.id.sign_in_local_finished).isShown());
    }

    @Test
    public void contractorSignUpCreatesTheAccountAndGoesOn() {
        SignInActivity activity = launch();

        contractorForm(activity, "5555550199");

        // A contractor sign-up leads to the hub-password page; no hub token is requested yet.
        waitFor("the hub password page", () -> activity.findViewById(R.id.sign_in_local_password).isShown());
        Map<String, Object> sent = StandIn.lastBody("/api/v1/contractor");
        assertEquals("Fit Air", sent.get("business_name"));
        assertEquals("casey@fitair.example", sent.get("email"));
        assertEquals(0, StandIn.count("POST", "/v1/token"));
    }

    /** The e-mail is lowercased the same on a Turkish phone: "I" stays "i", not dotless "ı". */
    @Test
    public void contractorSignUpLowercasesTheEmailWhateverThePhonesLanguage() {
        Locale phone = Locale.getDefault();
        // The original default locale is restored in finally, so later tests run under it.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            SignInActivity activity = launch();

            contractorForm(activity, "INFO@ACME.COM", "5555550199");

            waitFor("the hub password page", () -> activity.findViewById(R.id.sign_in_local_password).isShown());
            assertEquals("info@acme.com", StandIn.lastBody("/api/v1/contractor").get("email"));
        } finally {
            Locale.setDefault(phone);
        }
    }

    @Test
    public void contractorDetailsAreUpdatedOnlyWhenChanged() {
        SignInActivity activity = launch();
        contractorForm(activity, "5555550199");
        waitFor("the hub password page", () -> activity.findViewById(R.id.sign_in_local_password).isShown());
        // Two back presses return to a page where welcome_contractor can be clicked again.
        activity.onBackPressed();
        activity.onBackPressed();

        contractorForm(activity, "5555550100");

        waitFor("the hub password page", () -> activity.findViewById(R.id.sign_in_local_password).isShown());
        // A changed phone number sends one PUT with the new number.
        assertEquals(1, StandIn.count("PUT", "/api/v1/contractor"));
        assertEquals("5555550100", StandIn.lastBody("/api/v1/contractor").get("phone_number"));
        activity.onBackPressed();
        activity.onBackPressed();
        // The same details a third time send neither a POST nor another PUT. The hub-password page
        // is already shown without any wait.
        contractorForm(activity, "5555550100");
        assertTrue(activity.findViewById(R.id.sign_in_local_password).isShown());
        assertEquals(1, StandIn.count("POST", "/api/v1/contractor"));
        assertEquals(1, StandIn.count("PUT", "/api/v1/contractor"));
    }

    @Test
    public void demoRunsOnTheSampleDataWithoutNetwork() {
        SignInActivity activity = launch();
        StandIn.stop();

        activity.findViewById(R.id.welcome_demo).performClick();

        waitForHome(activity);
        waitFor("the sample rooms", () -> shows(activity, "Nursery"));
    }

    @Test
    public void aLoadingFailureShowsRetryWhichChecksAgain() {
        // Neither the broadcast nor the cloud finds the hub.
        joinWifi(false);
        StandIn.failNext("GET", "/app-hub-ip", 404, "No Smart Hub was found.");
        SignInActivity activity = launch();

        signIn(activity, EMAIL, PASSWORD);

        // loading_button may not exist until the loading fragment is attached, hence the null
        // check before isShown.
        waitFor("the retry button", () -> activity.findViewById(R.id.loading_button) != null && activity.findViewById(R.id.loading_button).isShown());
        assertTrue(shows(activity, activity.getString(R.string.hub_not_found_contents_homeowner)));
        joinWifi(true);
        // Retry on the loading page runs the check again, now with wifi joined, and it reaches the
        // home screen.
        activity.findViewById(R.id.loading_button).performClick();
        waitForHome(activity);
    }
}
