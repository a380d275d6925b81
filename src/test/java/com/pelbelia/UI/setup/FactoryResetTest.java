package com.pelbelia.UI.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.AppTestCase;
import com.pelbelia.UI.activities.FactoryResetActivity;
import com.pelbelia.UI.activities.ScreenActivity;
import com.pelbelia.UI.activities.SignInActivity;
import com.pelbelia.UI.core.HubSession;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/** The hub's factory reset, opened from the settings' Factory Reset row. */
public class FactoryResetTest extends AppTestCase {

    /**
     * Builds the reset screen from the very intent the settings row started, so it gets whatever
     * extras settings put in it rather than a hand-made intent.
     */
    static FactoryResetActivity openReset() {
        ScreenActivity settings = SettingsTest.openSettings();
        settings.findViewById(R.id.settings_factory_reset).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        return Robolectric.buildActivity(FactoryResetActivity.class, intent).setup().get();
    }

    /**
     * Setting the text and pressing the button happen together, so each call is one confirmation
     * attempt. The same button is read later in the tests with other labels (sign in, exit).
     */
    static void type(FactoryResetActivity reset, String text) {
        ((EditText) reset.findViewById(R.id.factory_reset_confirmation)).setText(text);
        reset.findViewById(R.id.factory_reset_button).performClick();
    }

    /** Taps the shown button of the stepper's current step. */
    static void tapStep(FactoryResetActivity reset, String label) {
        RecyclerView stepper = (RecyclerView) reset.findViewById(R.id.stepper);
        // The next step's row is bound only after the previous step's click is handled, so the
        // button is polled for first. It is looked up again after the wait because the supplier's
        // result is not kept.
        waitFor("the step " + label, () -> stepButton(stepper, label) != null);
        stepButton(stepper, label).performClick();
    }

    /**
     * Scans only the children the RecyclerView has attached and returns null when none matches.
     * Because hidden buttons are passed over, a step that is not current cannot be tapped even
     * when it shares a label, such as the two Yes steps. The first shown match wins.
     */
    static Button stepButton(RecyclerView stepper, String label) {
        for (int i = 0; i < stepper.getChildCount(); i++) {
            // Every attached row is assumed to hold a step_button_primary; a row without one would
            // make this line throw a NullPointerException.
            Button button = (Button) stepper.getChildAt(i).findViewById(R.id.step_button_primary);
            if (button.isShown() && button.getText().toString().equals(label)) {
                return button;
            }
        }
        return null;
    }

    /** Like waitFor, but the app's clock runs well ahead of the real one (the reset polls for two minutes). */
    static void waitFast(String what, BooleanSupplier condition) {
        // Twenty seconds of real time bound the wait. Each pass also advances the app's clock by
        // 600 ms, so the two-minute poll needs 200 passes: at least 2 s of real time with the 10
        // ms sleep, and well inside the limit.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + "; the stand-in got " + StandIn.requests());
            }
            try {
                // The short real sleep gives the threads that carry the hub's answers time to post
                // their results before the next check.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The method declares no checked exceptions, so an interrupt is rethrown unchecked
                // and fails the test.
                throw new RuntimeException(e);
            }
        }
    }

    static void confirmAndRunTheSteps(FactoryResetActivity reset) {
        // The padded, capitalised text is expected to be accepted, while the mismatch test shows
        // that "reset it" is refused.
        type(reset, "  Reset ");
        tapStep(reset, reset.getString(R.string.button_got_it));
        waitFor("the sensor count", () -> shows(reset, "You have 3 sensors to reset."));
        tapStep(reset, reset.getString(R.string.button_yes));
        waitFor("the vent count", () -> shows(reset, "You have 3 vents to reset."));
        tapStep(reset, reset.getString(R.string.button_yes));
        // The last step's button is what makes the app send the reset request.
        tapStep(reset, reset.getString(R.string.factory_reset_step_button_4));
    }

    @Test
    public void resetSignsOutToSignInOnceTheHubForgetsTheSession() {
        FactoryResetActivity reset = openReset();

        confirmAndRunTheSteps(reset);

        // Exactly one PUT is required, so no step above may have sent it early or twice.
        waitFor("the reset request", () -> StandIn.count("PUT", "/v1/factory_reset") == 1);
        // Sent, then waiting for the hub: the one text or the next.
        assertTrue(shows(reset, reset.getString(R.string.factory_reset_contents_3))
                || shows(reset, reset.getString(R.string.factory_reset_contents_4)));
        // While the reset is under way, back does not leave the screen. The toast checked next is
        // how it refuses.
        reset.onBackPressed();
        assertEquals(reset.getString(R.string.factory_reset_wait), ShadowToast.getTextOfLatestToast());
        // waitFast is needed here because the screen only reaches its last text after polling the
        // hub on the app's clock.
        waitFast("the end of the reset", () -> shows(reset, reset.getString(R.string.factory_reset_contents_5)));
        assertTrue(StandIn.count("GET", "/v1/prefs") >= 2);
        // Once the reset completes, the shared session no longer holds a serial, which is what
        // makes the next screen sign-in.
        assertFalse(HubSession.getInstance().hasSerial());

        Button button = (Button) reset.findViewById(R.id.factory_reset_button);
        assertEquals(reset.getString(R.string.sign_in_finished), button.getText().toString());
        button.performClick();
        Intent next = shadowOf(reset).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK removes the reset screen and the rest of the task, so back from
        // sign-in cannot return to them.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, next).setup().get();
        // The signed-out launcher opens on its welcome choices.
        assertTrue(signIn.findViewById(R.id.welcome_homeowner).isShown());
    }

    @Test
    public void aMismatchedConfirmationIsRefused() {
        FactoryResetActivity reset = openReset();

        type(reset, "reset it");

        assertEquals(reset.getString(R.string.error_factory_reset_no_match), ShadowToast.getTextOfLatestToast());
        assertTrue(reset.findViewById(R.id.factory_reset_confirmation).isShown());
        assertFalse(reset.findViewById(R.id.stepper).isShown());
        // After a refusal the screen stays on the confirmation field, so a second, correct attempt
        // still starts the steps.
        type(reset, "reset");
        waitFor("the steps", () -> reset.findViewById(R.id.stepper).isShown());
        // Showing the steps sends nothing; the request only goes out from the stepper's last
        // button.
        assertEquals(0, StandIn.count("PUT", "/v1/factory_reset"));
    }

    @Test
    public void aHubThatAnswers404ShowsNotFound() {
        FactoryResetActivity reset = openReset();
        // Arms one 404 reply, with no message body, for the next reset request only; the seeded
        // hub answers everything else as usual.
        StandIn.failNext("PUT", "/v1/factory_reset", 404, null);

        confirmAndRunTheSteps(reset);

        waitFast("not found", () -> shows(reset, reset.getString(R.string.factory_reset_error_404)));
        Button button = (Button) reset.findViewById(R.id.factory_reset_button);
        // After the failure the main button becomes an exit that closes the screen. The session
        // keeps its serial because the hub never completed a reset.
        assertEquals(reset.getString(R.string.button_exit), button.getText().toString());
        button.performClick();
        assertTrue(reset.isFinishing());
        assertTrue(HubSession.getInstance().hasSerial());
    }
}
