package com.pelbelia.UI.setup;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.AppTestCase;
import com.pelbelia.UI.activities.ScreenActivity;
import com.pelbelia.UI.activities.SignInActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

public class SettingsTest extends AppTestCase {

    static ScreenActivity openSettings() {
        SignInActivity home = Robolectric.buildActivity(SignInActivity.class).setup().get();
        home.findViewById(R.id.welcome_homeowner).performClick();
        ((EditText) home.findViewById(R.id.sign_in_email)).setText(EMAIL);
        ((EditText) home.findViewById(R.id.sign_in_password)).setText(PASSWORD);
        home.findViewById(R.id.sign_in_finished).performClick();
        waitFor("the home screen", () -> shows(home, "Kitchen"));
        return Robolectric.buildActivity(ScreenActivity.class,
                ScreenActivity.newIntent(home, ScreenActivity.SETTINGS)).setup().get();
    }

    @Test
    public void smoke() {
        ScreenActivity settings = openSettings();
        waitFor("rows", () -> shows(settings, "Upstairs"));
        System.out.println("VISIBLE:\n" + visibleText(settings.getWindow().getDecorView()));
        System.out.println("REQ:\n" + StandIn.requests());
    }
}
