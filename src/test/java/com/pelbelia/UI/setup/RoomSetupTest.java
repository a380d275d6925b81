package com.pelbelia.UI.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.AppTestCase;
import com.pelbelia.UI.activities.RoomGridSetupActivity;
import com.pelbelia.UI.activities.RoomSetupActivity;
import com.pelbelia.UI.activities.ScreenActivity;
import com.pelbelia.UI.activities.SignInActivity;
import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.core.NetworkManager;
import com.pelbelia.UI.api.DeleteRoomRequest;
import com.pelbelia.UI.managers.HomeStructureState;
import com.pelbelia.UI.model.Home;
import com.pelbelia.UI.model.Room;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/** Room setup from Settings: the room grid, adding a room, pairing its sensor and vents, editing rooms and
 *  removing devices. */
public class RoomSetupTest extends AppTestCase {

    // ---- helpers ----

    /** Signs in through the launcher and waits for the home screen with its rooms. */
    private static void signIn() {
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        activity.findViewById(R.id.welcome_homeowner).performClick();
        ((EditText) activity.findViewById(R.id.sign_in_email)).setText(EMAIL);
        ((EditText) activity.findViewById(R.id.sign_in_password)).setText(PASSWORD);
        activity.findViewById(R.id.sign_in_finished).performClick();
        waitFor("the home screen", () -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ZonesFragment);
    }

    /** Settings, then its room setup row. */
    private static RoomGridSetupActivity openRoomGrid() {
        Activity settings = Robolectric.buildActivity(ScreenActivity.class,
                ScreenActivity.newIntent(RuntimeEnvironment.getApplication(), ScreenActivity.SETTINGS)).setup().get();
        settings.findViewById(R.id.settings_room_setup).performClick();
        return follow(settings, RoomGridSetupActivity.class);
    }

    /** Builds the activity that `from` started last, from the intent it started. */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Like waitFor, with the clock moving a quarter second a step, for the pairing timers. */
    private static void waitLong(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what + "; the stand-in got " + StandIn.requests(),
                    System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The grid cell showing that room name ("" for the add cell); clicks its center. */
    private static void clickCell(Activity grid, String name) {
        RecyclerView list = (RecyclerView) grid.findViewById(R.id.setup_thermostat_room_grid);
        for (int i = 0; i < list.getChildCount(); i++) {
            View cell = list.getChildAt(i);
            TextView label = (TextView) cell.findViewById(R.id.room_name);
            if (name.isEmpty() ? i == 0 : label.isShown() && name.contentEquals(label.getText())) {
                cell.findViewById(R.id.room_center_button).performClick();
                return;
            }
        }
        throw new AssertionError("no cell " + name + " in " + visibleText(list));
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static String dialogText() {
        return visibleText(dialog().getWindow().getDecorView());
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static Home home() {
        return (Home) HomeStructureState.getInstance().getData();
    }

    // ---- 1. the room grid ----

    @Test
    public void theGridListsTheRoomsAndDoneGoesBackToSettings() {
        signIn();
        RoomGridSetupActivity grid = openRoomGrid();

        assertTrue(shows(grid, "Bedroom"));
        assertTrue(shows(grid, "Kitchen"));
        assertTrue(shows(grid, "Living Room"));
        grid.findViewById(R.id.setup_thermostat_button_done).performClick();
        assertTrue(grid.isFinishing());
        assertNull(shadowOf(grid).getNextStartedActivity());
    }

    @Test
    public void theAddCellOpensRoomSetupAfterTheFirstRoomHint() {
        signIn();
        for (Room room : home().getRooms()) {
            NetworkManager.getInstance().enqueue(new DeleteRoomRequest(HubSession.getInstance().getApiUrl(), room.getId(), null, null));
        }
        waitFor("the rooms deleted", () -> StandIn.count("DELETE", "/v1/room") == 3);
        HomeStructureState.getInstance().refreshWithDefaults();
        waitFor("a home without rooms", () -> home().getRooms().isEmpty());
        RoomGridSetupActivity grid = openRoomGrid();

        assertFalse(grid.findViewById(R.id.setup_thermostat_button_done).isShown());
        clickCell(grid, "");
        assertTrue(dialogText().contains(text(R.string.setup_room_first_highlight)));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        follow(grid, RoomSetupActivity.class);
    }
}
