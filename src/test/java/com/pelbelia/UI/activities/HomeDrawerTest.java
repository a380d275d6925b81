package com.pelbelia.UI.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.Json.obj;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.AppTestCase;
import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.model.UserAccount2;
import com.pelbelia.UI.setup.LoadingFragment;
import com.pelbelia.UI.setup.RoomGridFragment;
import com.pelbelia.UI.setup.ZonesFragment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/**
 * The home host: the drawer of the home screen and the first-run screens it starts (tutorial, hub
 * registration, app update).
 */
public class HomeDrawerTest extends AppTestCase {

    /** Every screen the app started since the test last cleared it, oldest first. */
    static final List<Intent> started = new ArrayList<>();

    /**
     * Drains Robolectric's queue into the shared list. Each intent is inserted at the size the
     * list had before draining, so every later-taken, older intent lands ahead of the newer ones.
     * For example, a queue of C, B, A over [X] gives X, A, B, C. The shared list itself is
     * returned, so callers can index the whole history.
     */
    static List<Intent> started(Activity activity) {
        // Robolectric hands the started screens back newest first.
        int end = started.size();
        for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null; next = shadowOf(activity).getNextStartedActivity()) {
            started.add(end, next);
        }
        return started;
    }

    /** The last ScreenActivity of that screen the activity started; null if none. */
    static Intent startedScreen(Activity activity, int screen) {
        // The whole history is scanned and a match overwrites the last, so the newest match wins.
        // The default of -1 stops intents without a screen extra from matching.
        Intent found = null;
        for (Intent intent : started(activity)) {
            if (ScreenActivity.class.getName().equals(intent.getComponent().getClassName()) && intent.getIntExtra("screen", -1) == screen) {
                found = intent;
            }
        }
        return found;
    }

    /**
     * The home screen is either of two fragments, shown in the sign-in activity's container.
     */
    static boolean isHome(SignInActivity activity) {
        return SignInTest.shown(activity) instanceof ZonesFragment || SignInTest.shown(activity) instanceof RoomGridFragment;
    }

    static SignInActivity signIn() {
        // Clearing first keeps screens started by earlier launches out of this test's lookups.
        started.clear();
        SignInActivity activity = SignInTest.launch();
        SignInTest.signIn(activity, EMAIL, PASSWORD);
        // Waiting for the Kitchen room as well means the home data has loaded, not just the
        // fragment.
        waitFor("the home screen", () -> isHome(activity) && shows(activity, "Kitchen"));
        return activity;
    }

    static DrawerLayout drawer(Activity activity) {
        return (DrawerLayout) activity.findViewById(R.id.drawer_layout);
    }

    /** Taps the toolbar's menu button. */
    static void openDrawer(SignInActivity activity) {
        // Every ImageButton child of the toolbar is clicked, which includes the navigation button
        // that opens the drawer.
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        waitFor("the drawer open", () -> slid(activity, true));
    }

    /** Whether the drawer's slide has ended open or closed; Robolectric draws no frames, so they are run here. */
    static boolean slid(Activity activity, boolean open) {
        // computeScroll moves the drawer's settle forward one step per poll. Requiring both open
        // and visible to match means a drawer partway through its slide passes neither check.
        drawer(activity).computeScroll();
        return drawer(activity).isDrawerOpen(GravityCompat.START) == open && drawer(activity).isDrawerVisible(GravityCompat.START) == open;
    }

    static ListView drawerList(Activity activity) {
        return (ListView) activity.findViewById(R.id.drawer_list);
    }

    /** The row of the drawer item of that title. */
    static View row(Activity activity, String title) {
        ListView list = drawerList(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows the list has laid out as children are searched. contentEquals compares
            // against the row's CharSequence without converting it to a String first.
            if (title.contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.drawer_title)).getText())) {
                return list.getChildAt(i);
            }
        }
        // The message lists the drawer's visible text, so a failure shows which titles were there.
        throw new AssertionError("no " + title + " in " + visibleText(list));
    }

    /** Taps the drawer item of that title, as the list does for an enabled row. */
    static void tap(Activity activity, String title) {
        ListView list = drawerList(activity);
        View row = row(activity, title);
        // A disabled row would ignore a real tap, and performItemClick calls the item listener
        // regardless of that. So enablement is asserted first, to match what a user could do.
        int position = list.getPositionForView(row);
        assertTrue(title + " is enabled", list.getAdapter().isEnabled(position));
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        // One alert on the first Kitchen vent gives the Messages row a badge.
        StandIn.addAlert(205, 3, StandIn.deviceIds("Kitchen", "vents").get(0), "2.4");
        SignInActivity activity = signIn();
        assertFalse(drawer(activity).isDrawerOpen(GravityCompat.START));

        openDrawer(activity);

        // The badge only appears once the alerts have loaded, so it is waited for before the full
        // row order is checked.
        waitFor("the Messages badge", () -> visibleText(row(activity, "Messages")).equals("Messages\n1\n"));
        assertEquals("Home\nThermostat Mode\nAway Schedule\nMessages\n1\nSystem Settings\nSupport\nSign Out\n",
                visibleText(drawerList(activity)));
        // screens and titles are parallel arrays. Each tap must start a ScreenActivity with the
        // matching screen number, after which the drawer closes and is reopened for the next tap.
        int[] screens = {ScreenActivity.AWAY_SCHEDULE, ScreenActivity.ALERTS, ScreenActivity.SETTINGS, ScreenActivity.SUPPORT};
        String[] titles = {"Away Schedule", "Messages", "System Settings", "Support"};
        for (int i = 0; i < titles.length; i++) {
            tap(activity, titles[i]);
            assertNotNull(titles[i], startedScreen(activity, screens[i]));
            waitFor("the drawer closed", () -> slid(activity, false));
            openDrawer(activity);
        }
        // Support is started with the title of the screen it was opened over, Home.
        assertEquals("Home", startedScreen(activity, ScreenActivity.SUPPORT).getStringExtra("screen_title"));
        // Home starts no ScreenActivity check here; it only has to close the drawer and leave a
        // home fragment shown.
        tap(activity, "Home");
        waitFor("the drawer closed", () -> slid(activity, false));
        assertTrue(isHome(activity));
    }

    @Test
    public void thermostatModeAppliesTheChosenMode() {
        SignInActivity activity = signIn();
        openDrawer(activity);

        tap(activity, "Thermostat Mode");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Heat at position 0 starts checked; the tap at position 1 picks Cool.
        assertEquals(0, dialog.getListView().getCheckedItemPosition());
        waitFor("the modes", () -> visibleText(dialog.getWindow().getDecorView()).contains("Heat\nCool\nOff\n"));
        dialog.getListView().performItemClick(dialog.getListView().getChildAt(1), 1, 1);

        // While the mode is applied, the loading fragment is shown and the drawer is locked
        // closed.
        waitFor("the loading check", () -> SignInTest.shown(activity) instanceof LoadingFragment);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer(activity).getDrawerLockMode(GravityCompat.START));
        // The mode change reaches the hub's preferences, and the last /v1/mode body carries it.
        waitFor("cool on the hub", () -> "cool".equals(StandIn.prefs().get("mode")));
        assertEquals("cool", StandIn.lastBody("/v1/mode").get("mode"));
        waitFor("the home screen again", () -> isHome(activity));
        // Back on the home screen, the drawer is unlocked again, and the final openDrawer proves
        // it opens.
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer(activity).getDrawerLockMode(GravityCompat.START));
        openDrawer(activity);
    }

    @Test
    public void signOutClearsTheSessionAndStartsOverAtSignIn() {
        SignInActivity activity = signIn();
        openDrawer(activity);
        View messages = row(activity, "Messages");
        // With no alerts, the Messages row says so and its adapter position is disabled.
        assertTrue(visibleText(messages).contains("You have no messages."));
        assertFalse(drawerList(activity).getAdapter().isEnabled(drawerList(activity).getPositionForView(messages)));

        tap(activity, "Sign Out");

        // The hub serial is dropped at once. The cloud session delete finishes later, so it is
        // waited for.
        assertFalse(HubSession.getInstance().hasSerial());
        waitFor("the cloud session ended", () -> StandIn.count("DELETE", "/api/v1/session") == 1);
        // The newest started intent must be the sign-in screen with NEW_TASK and CLEAR_TASK, so
        // the old back stack is cleared. Building it shows the welcome page again.
        Intent intent = started(activity).get(started.size() - 1);
        assertEquals(SignInActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
        SignInActivity again = Robolectric.buildActivity(SignInActivity.class, intent).setup().get();
        assertTrue(again.findViewById(R.id.welcome_homeowner).isShown());
    }

    @Test
    public void contractorHasTheChecklistAndTheHomeScreensSignOutButton() {
        // A contractor signed in to the hub with its password, coming back to the app.
        StandIn.hubCall("DELETE", "/v1/zone/" + StandIn.id("Upstairs"), obj());
        SignInActivity first = SignInTest.launch();
        SignInTest.signInLocally(first, HUB_PASSWORD);
        waitFor("the home screen", () -> isHome(first));
        // A contractor account saved in the session lets the next launch go straight to home
        // without signing in again.
        HubSession.getInstance().saveContractor(new UserAccount2(7, "casey@fitair.example", "Casey", "Fitter", "Fit Air", "5555550199"));
        // Cleared after the first launch, so startedScreen sees only what the second launch
        // starts.
        started.clear();
        SignInActivity activity = SignInTest.launch();
        waitFor("the home screen", () -> isHome(activity) && shows(activity, "Kitchen"));
        openDrawer(activity);

        tap(activity, "Contractor Checklist");
        assertNotNull(startedScreen(activity, ScreenActivity.CHECKLIST));
        // The home screen's own sign-out button clears the serial and contractor mode. It returns
        // to a sign-in screen whose welcome page shows the contractor button.
        activity.findViewById(R.id.home_sign_out).performClick();

        assertFalse(HubSession.getInstance().hasSerial());
        assertFalse(HubSession.getInstance().isContractorMode());
        Intent intent = started(activity).get(started.size() - 1);
        assertEquals(SignInActivity.class.getName(), intent.getComponent().getClassName());
        SignInActivity again = Robolectric.buildActivity(SignInActivity.class, intent).setup().get();
        assertTrue(again.findViewById(R.id.welcome_contractor).isShown());
    }

    @Test
    public void firstRunShowsTheTutorialOverTheRegistrationFormUntilFinished() {
        // The second version value is the one the session must report as its latest Android
        // version below.
        StandIn.setVersion(1, 3);
        SignInActivity activity = signIn();
        List<Intent> firstRun = started(activity);
        // Registration is started before the tutorial, so the tutorial sits on top of the form.
        assertEquals(ScreenActivity.REGISTRATION, firstRun.get(0).getIntExtra("screen", -1));
        assertEquals(ScreenActivity.TUTORIAL, firstRun.get(1).getIntExtra("screen", -1));

        ScreenActivity tutorial = Robolectric.buildActivity(ScreenActivity.class, firstRun.get(1)).setup().get();
        View next = tutorial.findViewById(R.id.tutorial_button);
        assertEquals("Get Started", ((TextView) next).getText().toString());
        // At most six taps on the one button, stopping once the tutorial finishes. The assertion
        // below fails if six taps were not enough.
        for (int page = 0; page < 6 && !tutorial.isFinishing(); page++) {
            next.performClick();
        }

        assertTrue(tutorial.isFinishing());
        // An app as new as the cloud's minimum version gets no update screen.
        waitFor("the version check", () -> HubSession.getInstance().getLatestAndroidVersion() == 3);
        // With this version setting, no update screen is started even after the version check
        // completes.
        assertEquals(null, startedScreen(activity, ScreenActivity.VERSION_UPDATE));
        started.clear();
        // A launch after the tutorial was finished starts nothing at all. The message prints
        // whatever was started.
        SignInActivity again = SignInTest.launch();
        waitFor("the home screen", () -> isHome(again) && shows(again, "Kitchen"));
        assertTrue(started(again).toString(), started.isEmpty());
    }

    @Test
    public void anUnfinishedTutorialShowsAgainUntilDismissed() {
        // The first sign-in starts the tutorial, which is left unfinished, so the next launch
        // starts it again.
        signIn();
        started.clear();
        SignInActivity again = SignInTest.launch();
        waitFor("the home screen", () -> isHome(again));
        Intent intent = startedScreen(again, ScreenActivity.TUTORIAL);
        assertNotNull(intent);

        ScreenActivity tutorial = Robolectric.buildActivity(ScreenActivity.class, intent).setup().get();
        tutorial.findViewById(R.id.tutorial_dismiss).performClick();
        // Dismissing asks for confirmation, and the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor("the tutorial closed", tutorial::isFinishing);
        started.clear();
        SignInActivity third = SignInTest.launch();
        waitFor("the home screen", () -> isHome(third));
        // After a confirmed dismissal, a third launch starts no tutorial.
        assertEquals(null, startedScreen(third, ScreenActivity.TUTORIAL));
    }

    @Test
    public void registrationLoadsTheSavedAddressAndSendsTheNewOne() {
        // The saved registration has a null address2, which the form must show as an empty field.
        StandIn.seedRegistration(SERIAL, obj("name", "Pat Owner", "address1", "1 Main St", "address2", null,
                "city", "Springfield", "state", "IL", "zip", "62701"));
        SignInActivity activity = signIn();
        ScreenActivity form = Robolectric.buildActivity(ScreenActivity.class, startedScreen(activity, ScreenActivity.REGISTRATION)).setup().get();
        EditText address = (EditText) form.findViewById(R.id.register_address1);
        // The form fills from the saved registration after it loads. It waits for address1 before
        // the other fields are read.
        waitFor("the saved address", () -> "1 Main St".equals(address.getText().toString()));
        assertEquals("Pat Owner", ((EditText) form.findViewById(R.id.register_name)).getText().toString());
        assertEquals("", ((EditText) form.findViewById(R.id.register_address2)).getText().toString());
        assertEquals("IL", ((EditText) form.findViewById(R.id.register_state)).getText().toString());

        address.setText("2 Oak Ave");
        form.findViewById(R.id.register_button).performClick();

        waitFor("the form closed", form::isFinishing);
        Map<?, ?> sent = (Map<?, ?>) ((Map<?, ?>) StandIn.received("registrations")).get(SERIAL);
        assertEquals("2 Oak Ave", sent.get("address1"));
        assertEquals("Springfield", sent.get("city"));
    }

    @Test
    public void anAppOlderThanTheMinimumVersionDownloadsTheUpdate() throws Exception {
        // With this version setting, the home screen starts the update screen.
        StandIn.setVersion(2, 2);
        SignInActivity activity = signIn();
        waitFor("the update screen", () -> startedScreen(activity, ScreenActivity.VERSION_UPDATE) != null);
        // Only the next APK download fails. The first attempt shows the not-found error, and the
        // retry from its positive button succeeds, making two GETs in all.
        StandIn.failNext("GET", "/static/tablet.apk", 404, null);

        ScreenActivity update = Robolectric.buildActivity(ScreenActivity.class, startedScreen(activity, ScreenActivity.VERSION_UPDATE)).setup().get();

        waitFor("the download error", () -> visibleText(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("File is not found"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the download", update::isFinishing);
        assertEquals(2, StandIn.count("GET", "/static/tablet.apk"));
        assertEquals("File downloaded", ShadowToast.getTextOfLatestToast());
        Intent install = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("stand-in tablet app", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), StandardCharsets.UTF_8));
    }
}
