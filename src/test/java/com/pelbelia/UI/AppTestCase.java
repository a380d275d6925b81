package com.pelbelia.UI;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ecoventsystems.pelbelia.R;

import com.android.volley.RequestQueue;
import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.core.NetworkManager;
import com.pelbelia.UI.activities.SignInActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.StandIn;

/**
 * Runs the app under Robolectric against a fresh stand-in hub and cloud, with the phone on the
 * hub's Wi-Fi: an account, the hub (serial and password) and a home seeded.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * These values are seeded before every test, and signInToHome types EMAIL and PASSWORD.
     */
    public static final String EMAIL = "homeowner@example.com";
    public static final String PASSWORD = "Password1";
    public static final String SERIAL = "0001-0042";
    public static final String HUB_PASSWORD = "Hubpass1";

    @Before
    public void startStandIn() {
        StandIn.start();
        StandIn.seedAccount(EMAIL, PASSWORD, "Pat", "Owner");
        // Seeded with EMAIL, so the hub belongs to the seeded account.
        StandIn.seedHub(SERIAL, HUB_PASSWORD, EMAIL);
        StandIn.seedHome();
        // demoMode is static and would otherwise carry over from an earlier test.
        HubSession.demoMode = false;
        joinWifi(true);
    }

    /** Volley's threads outlive the test's app: stopped here, no late request reaches the next test. */
    @After
    public void stopTheAppsRequests() throws Exception {
        // The field names are read by reflection; renaming either field in NetworkManager makes
        // this throw NoSuchFieldException.
        for (String name : new String[] {"hubQueue", "networkQueue"}) {
            Field queue = NetworkManager.class.getDeclaredField(name);
            queue.setAccessible(true);
            ((RequestQueue) queue.get(NetworkManager.getInstance())).stop();
        }
    }

    /** Wi-Fi on and connected to "Home"; the broadcast reaches this machine (the stand-in hub). */
    public static void joinWifi(boolean hubAnswers) {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        shadowOf(info).setNetworkId(1);
        shadowOf(wifi).setConnectionInfo(info);
        wifi.setWifiEnabled(true);
        DhcpInfo dhcp = new DhcpInfo();
        // Little-endian 127.0.0.1, as Android stores it; a host netmask keeps the broadcast here.
        dhcp.ipAddress = hubAnswers ? 0x0100007F : 0x0200007F;
        dhcp.netmask = -1;
        shadowOf(wifi).setDhcpInfo(dhcp);
    }

    /** Signs in from the launcher with the seeded account and waits for the home screen's rooms. */
    public static ActivityController<SignInActivity> signInToHome() {
        // setup() creates, starts and resumes the activity, so the welcome page can be clicked.
        ActivityController<SignInActivity> home = Robolectric.buildActivity(SignInActivity.class).setup();
        SignInActivity activity = home.get();
        activity.findViewById(R.id.welcome_homeowner).performClick();
        ((EditText) activity.findViewById(R.id.sign_in_email)).setText(EMAIL);
        ((EditText) activity.findViewById(R.id.sign_in_password)).setText(PASSWORD);
        activity.findViewById(R.id.sign_in_finished).performClick();
        // "Kitchen" is a room of the seeded home; its text showing means the home screen loaded.
        waitFor("the home screen", () -> shows(activity, "Kitchen"));
        return home;
    }

    /** Runs the main looper while the app's requests go out, until the condition holds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // Gives up after 20 s, listing the requests StandIn received to show where the flow
        // stopped.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // The main clock moves with the real one, so delayed steps of the app run too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + "; the stand-in got " + StandIn.requests());
            }
            try {
                // The real sleep gives Volley's threads time to post replies to the main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the app's main thread for a second, so replies already on their way are taken. */
    public static void settle() {
        long end = System.currentTimeMillis() + 1000;
        // The condition holds after one second, well under waitFor's 20 s limit, so this never
        // fails.
        waitFor("a second", () -> System.currentTimeMillis() > end);
    }

        /** Whether a shown text view of the activity contains the text. */
    public static boolean shows(Activity activity, String text) {
        return visibleText(activity.getWindow().getDecorView()).contains(text);
    }

    /** The text of every shown text view, one a line. */
    public static String visibleText(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not shown is skipped along with all its children.
        if (!view.isShown()) {
            return;
        }
        // Empty text views add no line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
