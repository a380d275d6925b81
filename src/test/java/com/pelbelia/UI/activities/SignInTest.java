package com.pelbelia.UI.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.AppTestCase;
import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.setup.RoomGridFragment;
import com.pelbelia.UI.setup.ZonesFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/** The launcher: welcome, sign-in and the loading check up to the home screen. */
public class SignInTest extends AppTestCase {

    static SignInActivity launch() {
        return Robolectric.buildActivity(SignInActivity.class).setup().get();
    }

    static void signIn(SignInActivity activity, String email, String password) {
        activity.findViewById(R.id.welcome_homeowner).performClick();
        ((EditText) activity.findViewById(R.id.sign_in_email)).setText(email);
        ((EditText) activity.findViewById(R.id.sign_in_password)).setText(password);
        activity.findViewById(R.id.sign_in_finished).performClick();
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
        assertTrue(StandIn.count("GET", "/v1/structure") >= 1);
        waitFor("the rooms", () -> shows(activity, "Kitchen"));
    }

    @Test
    public void aWrongPasswordShowsTheCloudsError() {
        SignInActivity activity = launch();

        signIn(activity, EMAIL, "Wrong1234");

        waitFor("the error", () -> ShadowToast.getLatestToast() != null);
        assertTrue(activity.findViewById(R.id.sign_in_finished).isShown());
    }
}
