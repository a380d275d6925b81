package com.pelbelia.UI.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.AppTestCase;
import com.pelbelia.UI.activities.ScreenActivity;
import com.pelbelia.UI.activities.SignInActivity;
import com.pelbelia.UI.activities.ThermostatSetupActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Adding and replacing thermostats: the picker, and the N, Z and S flows it opens. */
public class ThermostatSetupTest extends AppTestCase {

    /** Signs in to the home screen, opens Settings and taps a thermostat row; returns the screen it opens. */
    private static ThermostatSetupActivity openFromSettings(int row) {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        signIn.findViewById(R.id.welcome_homeowner).performClick();
        ((EditText) signIn.findViewById(R.id.sign_in_email)).setText(EMAIL);
        ((EditText) signIn.findViewById(R.id.sign_in_password)).setText(PASSWORD);
        signIn.findViewById(R.id.sign_in_finished).performClick();
        waitFor("the home screen", () -> signIn.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ZonesFragment);
        ScreenActivity settings = Robolectric.buildActivity(ScreenActivity.class,
                ScreenActivity.newIntent(RuntimeEnvironment.getApplication(), ScreenActivity.SETTINGS)).setup().get();
        settings.findViewById(row).performClick();
        return Robolectric.buildActivity(ThermostatSetupActivity.class, next(settings)).setup().get();
    }

    private static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertTrue("an activity was started", intent != null);
        return intent;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void thePickerAddsAKindOrIsDone() {
        ThermostatSetupActivity picker = openFromSettings(R.id.settings_thermostat_setup);

        assertTrue(shows(picker, "You have set up 2 Sensi Thermostats."));
        assertTrue(shows(picker, "Add another Sensi thermostat"));
        picker.findViewById(R.id.setup_thermostat_button_nest).performClick();
        picker.findViewById(R.id.setup_thermostat_button_next).performClick();
        Intent nest = next(picker);
        assertEquals("Nest", nest.getStringExtra("thermostat"));
        assertEquals(-1, nest.getLongExtra("zone_id", 0));

        picker.findViewById(R.id.setup_thermostat_button_done).performClick();
        picker.findViewById(R.id.setup_thermostat_button_next).performClick();
        assertTrue(picker.isFinishing());
        assertNull(shadowOf(picker).getNextStartedActivity());
    }
}
