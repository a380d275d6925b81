package com.pelbelia.UI.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.StandIn;

/** First-run setup: a hub still in setup goes through the thermostats and the rooms, then starts. */
public class FirstRunSetupTest extends AppTestCase {

    /**
     * Each poll takes the next started intent off Robolectric's queue, so intents of other types
     * are passed over and dropped. The one-slot array lets the lambda hand the found intent back.
     * The from_settings extra must be false, so the screen was opened on the first-run path rather
     * than from settings.
     */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent[] next = new Intent[1];
        waitFor(type.getSimpleName(), () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null
                && type.getName().equals(next[0].getComponent().getClassName()));
        assertFalse(next[0].getBooleanExtra("from_settings", false));
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    @Test
    public void aHubInSetupGoesThroughThermostatsAndRoomsThenStartsTheSystem() {
        StandIn.setPref("system_state", "setup");
        SignInActivity signIn = SignInTest.launch();
        SignInTest.signIn(signIn, EMAIL, PASSWORD);

        ThermostatSetupActivity thermostats = follow(signIn, ThermostatSetupActivity.class);
        thermostats.findViewById(R.id.setup_thermostat_button_done).performClick();
        thermostats.findViewById(R.id.setup_thermostat_button_next).performClick();
        RoomGridSetupActivity rooms = follow(thermostats, RoomGridSetupActivity.class);
        waitFor("the rooms", () -> shows(rooms, "Kitchen"));
        // The room screen reuses the thermostat screen's done button id.
        rooms.findViewById(R.id.setup_thermostat_button_done).performClick();
        SignInActivity again = follow(rooms, SignInActivity.class);

        waitFor("the home screen", () -> shows(again, "Kitchen"));
        assertEquals(1, StandIn.count("PUT", "/v1/start_pelbelia"));
        assertEquals("run", StandIn.prefs().get("system_state"));
    }
}
