package com.pelbelia.UI.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.AppTestCase;
import com.pelbelia.UI.activities.ScreenActivity;
import com.pelbelia.UI.activities.SignInActivity;
import com.pelbelia.UI.activities.ThermostatSensiSetupActivity;
import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.managers.AlertsState;
import com.pelbelia.UI.model.Alert;
import com.pelbelia.UI.services.EVGcmListenerService;
import com.pelbelia.UI.services.EVGcmRegistrationIntentService;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/** Messages: the alert list, one alert's page, read marks, and push notifications that open an alert. */
public class MessagesTest extends AppTestCase {

    /** Signs in through the launcher up to the home screen. */
    static SignInActivity signIn() {
        // signInToHome comes from AppTestCase; get() returns the launcher activity once the home
        // screen's rooms show.
        return signInToHome().get();
    }

    /** Messages as the drawer opens it. */
    static ScreenActivity openMessages(SignInActivity home) {
        // ScreenActivity.newIntent with ALERTS builds the same intent the drawer starts.
        return Robolectric.buildActivity(ScreenActivity.class, ScreenActivity.newIntent(home, ScreenActivity.ALERTS)).setup().get();
    }

    static long thermostatId(String zoneName) {
        for (Map<String, Object> zone : (List<Map<String, Object>>) ((Map<String, Object>) StandIn.home().get("home")).get("zones")) {
            if (zoneName.equals(zone.get("name"))) {
                return ((Number) ((Map<String, Object>) zone.get("thermostat")).get("id")).longValue();
            }
        }
        throw new IllegalArgumentException(zoneName);
    }

    /** The next screen of that kind the activity started (others, such as the tutorial, are passed over). */
    static Intent started(Activity activity, int screen) {
        // Drains started intents until one carries the wanted screen extra; the others are
        // consumed on the way and lost. Null means none matched, and -1 stands for an intent with
        // no screen extra.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (intent.getIntExtra("screen", -1) == screen) {
                return intent;
            }
        }
        return null;
    }

    /** A text of the alert's page (the list rows use the same ids). */
    static TextView text(ScreenActivity activity, int id) {
        // Child 1 of the flipper is searched, not the whole activity, because the list rows reuse
        // these ids and a search of the whole activity could find a row instead.
        return (TextView) ((ViewFlipper) activity.findViewById(R.id.alert_flipper)).getChildAt(1).findViewById(id);
    }

    @Test
    public void messagesListsTheAlertsAndOpensOneWithItsLinks() {
        StandIn.addAlert(300, 5, thermostatId("Upstairs"), null);
        StandIn.addAlert(200, 3, StandIn.deviceIds("Kitchen", "vents").get(0), null);
        ScreenActivity messages = openMessages(signIn());

        waitFor("both alerts", () -> shows(messages, "Your Upstairs Sensi thermostat has stopped communicating with the Smart Hub.")
                && shows(messages, "A Kitchen vent has stopped communicating with the Smart Hub."));
        // Just showing the list marks every loaded alert as dismissed; no tap is needed.
        for (Alert alert : (List<Alert>) AlertsState.getInstance().getData()) {
            assertTrue("shown alerts are marked read", alert.dismissed);
        }
        RecyclerView list = (RecyclerView) messages.findViewById(R.id.recycler);
        // Position 0 is the thermostat alert, as the page text checked next confirms.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        assertTrue(text(messages, R.id.alert_message).isShown());
        assertEquals("Your Upstairs Sensi thermostat has stopped communicating with the Smart Hub.", text(messages, R.id.alert_message).getText().toString());
        assertFalse(text(messages, R.id.alert_time).getText().toString().isEmpty());
        Spanned action = (Spanned) text(messages, R.id.alert_troubleshoot).getText();
        ClickableSpan[] links = action.getSpans(0, action.length(), ClickableSpan.class);
        // The troubleshooting text holds clickable spans; the first covers exactly the words about
        // the home network.
        assertEquals("connected to your home network", action.subSequence(action.getSpanStart(links[0]), action.getSpanEnd(links[0])).toString());
        links[0].onClick(text(messages, R.id.alert_troubleshoot));
        Intent wifiSetup = shadowOf(messages).getNextStartedActivity();
        assertEquals(ThermostatSensiSetupActivity.class.getName(), wifiSetup.getComponent().getClassName());
        // That link starts the thermostat's setup in its change-Wi-Fi mode, set by the
        // isChangingWifi extra.
        assertTrue(wifiSetup.getBooleanExtra("isChangingWifi", false));

        // Back from an alert's page returns to the list inside the same activity rather than
        // finishing it.
        messages.onBackPressed();
        assertTrue(shows(messages, "A Kitchen vent has stopped communicating with the Smart Hub."));
        assertFalse(messages.isFinishing());
    }

    @Test
    public void aSingleAlertOpensStraightAwayAndTemperatureAlertsAreLeftOut() {
        long vent = StandIn.deviceIds("Kitchen", "vents").get(0);
        StandIn.addAlert(201, 3, vent, null);
        StandIn.addAlert(200, 3, vent, null);
        // Of the two alerts added on the vent, only the vent's communication alert is listed, as
        // the page text below shows.
        ScreenActivity messages = openMessages(signIn());

        // With one alert listed the screen skips the list and opens that alert's page by itself.
        waitFor("the alert's page", () -> text(messages, R.id.alert_message).isShown());
        assertEquals("A Kitchen vent has stopped communicating with the Smart Hub.", text(messages, R.id.alert_message).getText().toString());

        messages.onBackPressed();
        // Since no list was shown first, back finishes the screen instead of returning to one.
        assertTrue(messages.isFinishing());
    }

    @Test
    public void aFailedReloadKeepsTheMessagesShownAndSaysSo() {
        StandIn.addAlert(200, 3, StandIn.deviceIds("Kitchen", "vents").get(0), null);
        StandIn.addAlert(100, 3, StandIn.deviceIds("Bedroom", "sensors").get(0), null);
        SignInActivity home = signIn();
        // Waiting for the first load makes the opening of Messages a reload, which the armed
        // failure then hits.
        waitFor("the messages loaded", () -> AlertsState.getInstance().getData() != null);
        // Arms one 500 reply with that message for the next alerts request only.
        StandIn.failNext("GET", "/v1/alerts", 500, "The Smart Hub is busy.");
        ScreenActivity messages = openMessages(home);

        // The hub's message is shown as the toast, while the alerts from the first load stay
        // listed.
        waitFor("the error", () -> "The Smart Hub is busy.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shows(messages, "A Kitchen vent has stopped communicating with the Smart Hub."));
        assertTrue(shows(messages, "A Bedroom sensor has stopped communicating with the Smart Hub."));
    }

    @Test
    public void aPushWithAnAlertPostsANotificationThatOpensThatAlert() {
        StandIn.addAlert(200, 3, StandIn.deviceIds("Kitchen", "vents").get(0), null);
        // addAlert returns the new alert's id, which the push names below.
        long sensorAlert = StandIn.addAlert(100, 3, StandIn.deviceIds("Bedroom", "sensors").get(0), null);
        signIn();
        Bundle push = new Bundle();
        push.putString("message", "A sensor has stopped communicating.");
        // The alert travels as a JSON string holding only its id.
        push.putString("alert", "{\"id\":" + sensorAlert + "}");
        EVGcmListenerService service = Robolectric.buildService(EVGcmListenerService.class).create().get();

        service.onMessageReceived("/topics/global", push);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // Exactly one notification is posted, with the push's message as its text.
        assertEquals(1, posted.size());
        assertEquals("A sensor has stopped communicating.", shadowOf(posted.get(0)).getContentText().toString());
        // getSavedIntent gives the intent inside the notification's PendingIntent, as tapping
        // would deliver it.
        Intent tapped = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        // Started with that intent, the launcher goes on to Messages. Other screens it starts on
        // the way are passed over by started().
        SignInActivity app = Robolectric.buildActivity(SignInActivity.class, tapped).setup().get();
        Intent[] opened = new Intent[1];
        waitFor("Messages", () -> (opened[0] = started(app, ScreenActivity.ALERTS)) != null);
        ScreenActivity messages = Robolectric.buildActivity(ScreenActivity.class, opened[0]).setup().get();
        // Messages opens straight on the alert the push named, the sensor one, not the first in
        // the list.
        waitFor("the sensor alert's page", () -> text(messages, R.id.alert_message).isShown());
        assertEquals("A Bedroom sensor has stopped communicating with the Smart Hub.", text(messages, R.id.alert_message).getText().toString());

        // A push with no alert in it posts nothing.
        push.remove("alert");
        // The same message without the alert posts nothing more: the count stays at one.
        service.onMessageReceived("/topics/global", push);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }

    /** Two pushes with different alerts: each notification, tapped, still opens its own alert. */
    @Test
    public void eachNotificationKeepsItsOwnAlert() {
        EVGcmListenerService service = Robolectric.buildService(EVGcmListenerService.class).create().get();
        // Two pushes with alert ids 200 and 100, each with its own message text.
        for (long alert : new long[] {200, 100}) {
            Bundle push = new Bundle();
            push.putString("message", "Alert " + alert);
            push.putString("alert", "{\"id\":" + alert + "}");
            service.onMessageReceived("/topics/global", push);
        }

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(2, posted.size());
        for (Notification notification : posted) {
            Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
            // Each notification's intent carries the alert_id its own message names, so the second
            // push did not replace the first one's extras.
            assertEquals(shadowOf(notification).getContentText().toString(), "Alert " + tapped.getLongExtra("alert_id", -1));
        }
    }

    @Test
    public void theLauncherRegistersForPushAndSignInSendsTheToken() {
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // Creating the launcher starts the registration service, recorded by the shadow rather
        // than run.
        Intent registration = shadowOf(activity).getNextStartedService();
        assertEquals(EVGcmRegistrationIntentService.class.getName(), registration.getComponent().getClassName());

        // The recorded service is run by hand: created, then started with flags 0 and start id 1.
        Robolectric.buildService(EVGcmRegistrationIntentService.class, registration).create().startCommand(0, 1);
        // The service's work ends with a token stored in HubSession, which is waited for before
        // signing in.
        waitFor("the token", () -> HubSession.getInstance().hasGcmRegistrationId());
        activity.findViewById(R.id.welcome_homeowner).performClick();
        ((EditText) activity.findViewById(R.id.sign_in_email)).setText(EMAIL);
        ((EditText) activity.findViewById(R.id.sign_in_password)).setText(PASSWORD);
        // A sign-in through the form, with the account AppTestCase provides.
        activity.findViewById(R.id.sign_in_finished).performClick();

        // Waits for the home screen, so no request of this test is still out when the next starts.
        waitFor("the home screen", () -> shows(activity, "Kitchen"));
        // The session request's body carries gcm_id, and it equals the token HubSession holds.
        assertNotNull(StandIn.lastBody("/api/v1/session").get("gcm_id"));
        assertEquals(HubSession.getInstance().getGcmRegistrationId(), StandIn.lastBody("/api/v1/session").get("gcm_id"));
    }
}
