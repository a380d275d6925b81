/*
 * Walks the user through adding devices to one room, with a sensor sequence on flipper child 0 and
 * a vent sequence on child 2, reached through child 1. Each sequence is a numbered step machine.
 * showSensorScreen and showVentScreen store the step, then reconfigure a shared set of views for
 * it. Negative steps are the error, reset, waiting and fatal screens. Several steps start delayed
 * tasks on the shared handler or enqueue network requests, and the callbacks they hold move the
 * flow onward through fields such as errorCode, errorMessage, the error counts and delayMillis.
 * onBackPressed, onSaveInstanceState and onCreateView save and restore the displayed child and
 * step, and demo mode replaces requests with local devices and timed tasks.
 */
package com.pelbelia.UI.setup;

import android.app.AlertDialog;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.android.volley.Response;
import com.pelbelia.UI.api.CloseOutSensorRequest;
import com.pelbelia.UI.api.CreateVentRequest;
import com.pelbelia.UI.api.HubErrorHandler;
import com.pelbelia.UI.api.RoomFinishedRequest;
import com.pelbelia.UI.api.UpdateVentRequest;
import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.core.NetworkManager;
import com.pelbelia.UI.format.SpanUtils;
import com.pelbelia.UI.managers.HomeStructureState;
import com.pelbelia.UI.model.Home;
import com.pelbelia.UI.model.MountLocation;
import com.pelbelia.UI.model.Room;
import com.pelbelia.UI.model.Sensor;
import com.pelbelia.UI.views.DualMessageDialog;
import com.pelbelia.UI.views.TitleMessageDialog;
import com.ecoventsystems.pelbelia.R;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RoomInstallFragment extends ConnectionAwareFragment {
    /**
     * Bundle keys. KEY_SCREEN holds the step of whichever flow is displayed and KEY_MAIN_SCREEN
     * the flipper child index, both written in onSaveInstanceState. KEY_IS_VENT and KEY_ROOM_ID
     * are the fragment arguments written by newInstance and read back in onCreateView.
     */
    private static final String KEY_SCREEN = "savedStateScreen";
    private static final String KEY_MAIN_SCREEN = "savedStateFlipper";
    private static final String KEY_IS_VENT = "isVent";
    private static final String KEY_ROOM_ID = "id";

    /**
     * Base tick in milliseconds for the progress tasks. The sensor scan uses it as is, while the
     * sensor -4 and -1 screens and the vent -3 screen use it plus 50, i.e. 450 ms.
     */
    private static final int PROGRESS_DELAY = 400;

    /**
     * Child 0 holds the sensor steps and child 2 the vent steps. currentTitle reports the vent
     * title for every child except 0, so child 1 counts as part of the vent flow.
     */
    ViewFlipper flipper;
    /**
     * Looked up from the arguments in onCreateView. When the lookup yields null, the activity is
     * finished before any step is shown, so step code can use it without a null check.
     */
    Room room;
    private TextView sensorContents, sensorContentsSecondary, ventContents, ventContentsSecondary,
            ventTips, sensorHelpText, sensorFlipText, sensorResetText;
    private Button sensorButton, sensorResetButton, ventButton, ventAnotherButton;
    ProgressBar sensorProgress, ventProgress;
    ImageView ventDiagram;
    private ImageView ventRoomImage, sensorRoomImage, sensorDiagram;
    RadioGroup ventChoice;
    private ListView ventList;
    private View sensorFooter;

    /**
     * Created in onCreateView on the main thread. Every delayed task is posted here, so
     * onDestroyView can drop all of them with a single removeCallbacksAndMessages(null).
     */
    Handler handler;
    /**
     * Flags shared between the step methods and the progress tasks and callbacks that receive this
     * fragment. startSensorScan and startVentSearch clear the relevant ones before each attempt,
     * so a retry does not start with the previous attempt's state.
     */
    boolean sensorConnecting, sensorResetShown, sensorResetRequested, sensorPolling, sensorAwaiting,
            ventScanning, ventFound, ventPairing, ventMultiple, ventDetected, ventAwaiting, hexAnimating;
    /**
     * Filled by the request error handling and read by the error screens. Sensor step -3 shows
     * errorMessage only for codes 406 and 409, and vent step -2 only for 409, falling back to
     * fixed text when the message is empty.
     */
    String errorMessage;
    /**
     * The error counts choose the wording of the error screens. A count of exactly 2 routes to the
     * reset instructions, and those instructions set the count to 3. saveAttempts is raised on
     * each non-demo call to saveRoom.
     */
    int errorCode, sensorErrorCount, ventErrorCount, saveAttempts;
    /**
     * The current step in each flow. It is saved in onSaveInstanceState and compared in
     * onBackPressed and showHelpDialog, so changing a step number changes all three and the
     * meaning of saved state.
     */
    int sensorStep = 0, ventStep = 0;
    /**
     * Tick read by the progress tasks. Every entry point writes it before running a task: 400 ms
     * for the sensor scan, 350 ms for the vent search and list connect, 450 ms on the waiting and
     * reset screens, and 10 ms for the demo sensor.
     */
    long delayMillis = PROGRESS_DELAY;
    /**
     * Mount position that selects the vent drawables and texts. Only FLOOR uses the floor
     * drawables; CEILING and WALL share the wall drawables and differ only in the step 2 text.
     */
    MountLocation ventPosition = MountLocation.CEILING;

    /**
     * Holds DeviceEntry items. Step 6 indexes it with the checked list position, so its order must
     * stay the one the step 5 adapter was built from.
     */
    List ventOptions = new ArrayList();

    // Progress tasks for the sensor and vent connection screens
    Runnable sensorPollTask = new ProgressRunnable2(this);
    /**
     * sensorPollTask is run directly by startSensorScan. This countdown task is run by sensor step
     * -4, each after delayMillis has been set for it.
     */
    Runnable sensorCountdownTask = new ProgressFinishRunnable(this);
    /**
     * Run directly by sensor step -1 after sensorResetRequested is cleared and delayMillis is set
     * to 450 ms.
     */
    Runnable sensorResetTask = new ProgressCheckRunnable(this);
    /**
     * Run directly by startVentSearch, which is reached from vent step 4, after the scan flags are
     * cleared and delayMillis is set to 350 ms.
     */
    Runnable ventScanTask = new ProgressNextRunnable(this);
    /**
     * ventConnectTask is run by vent step 6 just before connectVent sends the chosen entry.
     */
    Runnable ventConnectTask = new ProgressSkipRunnable(this);
    /**
     * Run directly by vent step -3 after its progress bar is reset to 0 and delayMillis is set to
     * 450 ms.
     */
    Runnable ventResetTask = new SensorProgressRunnable(this);

    /**
     * Reset the sensor error state and show the first sensor screen.
     */
    final void showSensorStep() {
        // Clearing the count makes sensor step -3 start again from its first-failure wording.
        // Clearing sensorResetShown marks the reset instructions as not yet seen.
        sensorErrorCount = 0;
        sensorResetShown = false;
        showSensorScreen(0);
        // The child is switched only when another one is shown, using the flipper's current
        // forward animations.
        if (flipper.getDisplayedChild() != 0) {
            setFlipperChild(0);
        }
        // The title becomes the sensor title followed by the room, as built in updateTitle.
        updateTitle(false);
    }

    /**
     * Reset the vent error state and show the first vent screen.
     */
    final void showVentStep() {
        // Clearing ventMultiple stops vent step -2 from taking its multiple-vents branch on the
        // next failure.
        ventErrorCount = 0;
        ventMultiple = false;
        showVentScreen(0);
        if (flipper.getDisplayedChild() != 1) {
            setFlipperChild(1);
        }
        updateTitle(true);
    }

    /**
     * Save the finished room to the backend.
     */
    final void saveRoom() {
        // Demo mode has nothing to persist, so the activity is closed with its exit transition and
        // no request is sent.
        if (HubSession.demoMode) {
            ActivityCompat.finishAfterTransition(getActivity());
            return;
        }
        showProgressWithMessage("Saving room...");
        // The counter is raised before the request is queued, so it already includes the attempt
        // in flight when a callback reads it.
        saveAttempts++;

        // The room goes to the finish request as a whole. The two callbacks receive the outcome
        // and hold this fragment so they can drive the next screen or dialog.
        NetworkManager.getInstance().enqueue(new RoomFinishedRequest(HubSession.getInstance().getApiUrl(),
                room,
                new RoomSaveCallback(this),
                new RoomFinishCallback(this)));
    }

    /**
     * Shown when saving the finished room fails. The positive and neutral buttons share one
     * ConfirmRetryListener and the negative button goes to SaveRoomListener. The dialog is
     * cancelable, so dismissing it takes none of these paths.
     */
    final void showRoomSetupError() {
        final ConfirmRetryListener listener = new ConfirmRetryListener(this);
        new TitleMessageDialog(getActivity())
                .setMessage(R.string.setup_room_finished_error_contents)
                .setPositiveButton(R.string.setup_sensor_awaiting_vents, listener)
                .setNeutralButton(R.string.setup_sensor_awaiting_vents_2, listener)
                .setNegativeButton(R.string.setup_sensor_pairing_done, new SaveRoomListener(this))
                .setCancelable(true)
                .show();
    }

    /**
     * Close out the sensor step on the backend. In demo mode the first sensor screen is shown
     * again.
     */
    final void verifySensors() {
        if (HubSession.demoMode) {
            showSensorStep();
        } else {
            // The close-out request carries only the API URL and no room. Its outcome goes to the
            // two callbacks, which hold this fragment.
            NetworkManager.getInstance().enqueue(new CloseOutSensorRequest(HubSession.getInstance().getApiUrl(),
                    new SensorCloseCallback(this), new SensorCloseErrorCallback(this)));
        }
    }

    /**
     * Shown when closing out the sensor step fails. SpanUtils.bold emphasises the highlight string
     * inside the contents text, and positive and neutral share one RefreshDialogListener while the
     * negative button goes to SensorSaveListener.
     */
    final void showSensorClosedError() {
        final RefreshDialogListener listener = new RefreshDialogListener(this);
        new TitleMessageDialog(getActivity())
                .setMessage(SpanUtils.bold(getString(R.string.setup_sensor_closed_error_contents),
                        getString(R.string.setup_sensor_closed_error_contents_highlight)))
                .setPositiveButton(R.string.setup_sensor_awaiting_vents, listener)
                .setNeutralButton(R.string.setup_sensor_awaiting_vents_2, listener)
                .setNegativeButton(R.string.setup_sensor_pairing_done, new SensorSaveListener(this))
                .setCancelable(true)
                .show();
    }

    /**
     * Create a new instance for a room.
     *
     * @param roomId    ID of the room to install devices in.
     * @param isVent    {@code true} for the vent flow, {@code false} for the sensor flow.
     * @return The new fragment instance.
     */
    public static RoomInstallFragment newInstance(final long roomId, final boolean isVent) {
        // Arguments survive fragment recreation, so onCreateView can always reread which room and
        // which flow to open from them.
        final RoomInstallFragment fragment = new RoomInstallFragment();
        final Bundle args = new Bundle();
        args.putLong(KEY_ROOM_ID, roomId);
        args.putBoolean(KEY_IS_VENT, isVent);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Connects the chosen vent. Both the vent list path and the
     * single-option demo path call it.
     */
    @SuppressWarnings("boxing")
    void connectVent(final DeviceEntry vent) {
        // The progress bar is shown and errorMessage and ventPairing are cleared before the
        // attempt, so the result handling sees only this attempt's state.
        ventProgress.setVisibility(View.VISIBLE);
        errorMessage = null;
        ventPairing = false;
        if (HubSession.demoMode) {
            // In demo mode, BetaVentRunnable receives the chosen entry and runs after 2500 ms on
            // the shared handler, so onDestroyView cancels it if the view goes first.
            handler.postDelayed(new BetaVentRunnable(this, vent), 2500);
        } else {
            // The entry's deviceId and the room go to UpdateVentRequest. Failures share
            // ventErrorCallback with the vent list request.
            NetworkManager.getInstance().enqueue(new UpdateVentRequest(HubSession.getInstance().getApiUrl(),
                    vent.deviceId, room, new BetaVentCallback(this), ventErrorCallback));
        }
    }


    /**
     * Update the title bar text according to the selected room.
     *
     * @param isVent    {@code true} to include the vent string, {@code false} to include sensor.
     */
    private void updateTitle(final boolean isVent) {
        // With a room the result is "<title>: <room>", where the room's toString supplies the
        // second part. Locale.US keeps the format independent of the device locale; with no room
        // only the flow title is shown.
        String title = isVent ? getString(R.string.setup_title_vent)
                : getString(R.string.setup_title_sensor);
        if (room != null) {
            title = String.format(Locale.US, "%s: %s", title, room);
        }
        getActivity().setTitle(title);
    }

    // region Sensor

    private HubErrorHandler ventErrorCallback = new VentAddErrorCallback(this);
    /**
     * These listener fields are kept as fields so onDestroyView can remove exactly these instances
     * from HomeStructureState.
     */
    Response.Listener deviceListener = new VentUpdateCallback(this);
    Response.Listener sessionListener = new VentSuccessCallback(this);

    /**
     * Start the sensor connection progress.
     */
    private void startSensorScan() {
        // All per-attempt state is reset before sensorPollTask runs, so its first run already sees
        // progress 0, cleared flags and the 400 ms tick.
        sensorProgress.setVisibility(View.VISIBLE);
        sensorProgress.setProgress(0);
        sensorConnecting = false;
        sensorPolling = false;
        errorMessage = null;
        errorCode = 0;
        delayMillis = PROGRESS_DELAY;
        sensorPollTask.run();

        // Add a fake sensor for demo mode
        if (HubSession.demoMode) {
            // The demo sensor is added to the local room only. Setting delayMillis to 10 ms makes
            // the poll task finish almost at once, and in demo mode it ends on screen 3.
            final Sensor sensor = new Sensor("8888-8888", room.getId());
            // The demo sensor is added before the scan finishes, so the step 3 summary built by
            // buildRoomSummary already counts it.
            room.addSensor(sensor);
            sensorAwaiting = true;
            delayMillis = 10;
        } else {
            // Wait 3 seconds before continuing.
            handler.postDelayed(new SensorAddRunnable(this), 3000);
        }
    }

    // endregion

    // region Vent

    HubErrorHandler ventCallback = new NullErrorCallback(this);

    /**
     * Error handlers kept as fields so onDestroyView can remove these exact instances from
     * HomeStructureState.
     */
    HubErrorHandler roomCallback = new RoomFinishedErrorCallback(this);

    /**
     * True only for FLOOR. CEILING and WALL take the wall drawables throughout the vent steps.
     */
    private boolean isFloorVent() {
        return ventPosition == MountLocation.FLOOR;
    }

    /**
     * Start the progress for connecting to a new vent.
     */
    private void startVentSearch() {
        // Vent counterpart of startSensorScan. It clears the scan flags and error state, sets a
        // 350 ms tick, and runs ventScanTask directly on the calling thread.
        ventProgress.setVisibility(View.VISIBLE);
        ventProgress.setProgress(0);
        ventScanning = false;
        ventFound = false;
        ventDetected = false;
        errorCode = 0;
        errorMessage = null;
        delayMillis = 350;
        ventScanTask.run();
    }

    /**
     * Call the API to poll for vents.
     */
    @SuppressWarnings("boxing")
    final void loadVentOptions() {
        // The tick is reset first so that whichever progress task follows starts at 350 ms.
        delayMillis = 350;
        if (HubSession.demoMode) {
            // The list is cleared before the demo entry is added, so repeated calls keep exactly
            // one option. The switch therefore always takes case 1 in demo mode and connects to
            // that entry directly.
            ventOptions.clear();
            ventOptions.add(new DeviceEntry(this, 3L, "ff:ee:dd:cc:bb:aa"));
            switch (ventOptions.size()) {
                case 0:
                    // With no options, vent step -2 is shown; with several, step 5 builds the list
                    // for the user to choose from.
                    showVentScreen(-2);
                    break;
                case 1:
                    // Go to the progress screen that will connect.
                    connectVent((DeviceEntry) ventOptions.get(0));
                    break;
                default:
                    // Go to the list to choose
                    showVentScreen(5);
                    break;
            }
        } else {
            // The room goes to CreateVentRequest. VentLoadCallback receives the result and
            // failures go to the shared ventErrorCallback.
            NetworkManager.getInstance().enqueue(new CreateVentRequest(HubSession.getInstance().getApiUrl(),
                    room, new VentLoadCallback(this), ventErrorCallback));
        }
    }

    // endregion

    // region Miscellaneous

    /**
     * @return A summary of the sensors and vents currently in the parent room.
     */
    private String buildRoomSummary() {
        // Examples: 2 sensors and no vents give "This room now has 2 sensors. You are now ready to
        // install a vent."; 1 sensor and 3 vents give "This room now has 1 sensor and 3 vents.";
        // no sensors and 1 vent give "This room now has 1 vent."
        final StringBuilder summary = new StringBuilder("This room now has ");
        final boolean vents = room.hasVents();
        if (room.hasSensors()) {
            final int sensorCount = room.getSensors().size();
            if (sensorCount == 1) {
                summary.append("1 sensor");
            } else {
                summary.append(sensorCount);
                summary.append(" sensors");
            }
            if (vents) {
                summary.append(" and ");
            } else {
                summary.append(". You are now ready to install a vent");
            }
        } else if (!vents) {
            // With neither sensors nor vents the result is null, and setText(null) on steps 3 and
            // 8 then leaves the text empty.
            return null;
        }
        if (vents) {
            int ventCount = room.getVents().size();
            if (ventCount == 1) {
                summary.append("1 vent");
            } else {
                summary.append(ventCount);
                summary.append(" vents");
            }
        }
        summary.append('.');
        return summary.toString();
    }

    /**
     * @return The localized title of the screen.
     */
    final String currentTitle() {
        // Serves as the screen label for every trackEvent call, so analytics report child 1 and
        // child 2 alike as the vent screen.
        return flipper.getDisplayedChild() == 0 ? getString(R.string.setup_title_sensor)
                : getString(R.string.setup_title_vent);
    }

    /**
     * Chooses among three cases by device presence. With sensors and vents, back asks for
     * confirmation while a forward call saves at once. With sensors only, the user is warned that
     * there are no vents; otherwise, that there are no devices. In every dialog the positive
     * button has a null listener and only closes it.
     */
    void confirmExit(final boolean forBack) {
        // Requires a non-null room. onCreateView closes the screen when there is no room, so room
        // is non-null by the time this runs.
        if (room.hasSensors() && room.hasVents()) {
            if (forBack) {
                // Only the negative button leaves, through RefreshListener2; the positive one just
                // closes the dialog and stays on the current step.
                new TitleMessageDialog(getActivity())
                        .setTitle(R.string.room_back_title)
                        .setMessage(R.string.room_back_message)
                        .setPositiveButton(R.string.room_back_cancel, null)
                        .setNegativeButton(R.string.room_back_exit, new RefreshListener2(this))
                        .show();
            } else {
                saveRoom();
            }
        } else if (room.hasSensors()) {
            new TitleMessageDialog(getActivity())
                    .setTitle(R.string.room_no_vents_title)
                    .setMessage(R.string.room_no_vents_message)
                    .setPositiveButton(R.string.room_no_devices_cancel, null)
                    .setNegativeButton(R.string.room_no_devices_exit, new PollListener(this))
                    .show();
        } else {
            new TitleMessageDialog(getActivity())
                    .setTitle(R.string.room_no_devices_title)
                    .setMessage(HubSession.demoMode ? R.string.room_no_devices_message_debug
                            : R.string.room_no_devices_message)
                    .setPositiveButton(R.string.room_no_devices_cancel, null)
                    .setNegativeButton(HubSession.demoMode ? R.string.room_no_devices_exit_debug
                            : R.string.room_no_devices_exit, new NextListener(this))
                    .show();
        }
    }

    /**
     * Show the help dialog for the currently-displayed screen.
     *
     * @return {@code true} if a dialog was shown.
     */
    final boolean showHelpDialog() {
        // Help exists only for sensor steps 0 and 1 on child 0 and vent steps 0 and 2 on child 2.
        // Every other combination, including all of child 1, returns false so handleBack passes
        // the event to the superclass.
        switch (flipper.getDisplayedChild()) {
            case 0:
                switch (sensorStep) {
                    case 0:
                        showSensorTips(false);
                        return true;
                    case 1:
                        // The support label depends on contractor mode, but the same
                        // ConfirmListener is used either way. The negative button runs
                        // CancelListener.
                        new TitleMessageDialog(getActivity())
                                .setTitle(R.string.setup_sensor_reset_confirm_title)
                                .setMessage(R.string.setup_sensor_reset_confirm_contents)
                                .setPositiveButton(R.string.button_ok, null)
                                .setNegativeButton(R.string.setup_sensor_reset_confirm_button,
                                        new CancelListener(this))
                                .setNeutralButton(HubSession.getInstance().isContractorMode() ? R.string.button_call_support
                                        : R.string.button_contact_support, new ConfirmListener(this))
                                        .setCancelable(true)
                                        .show();
                        return true;
                    default:
                        return false;
                }
            case 2:
                switch (ventStep) {
                    case 0:
                        // The same contractor-mode label choice, with SkipListener on the support
                        // button. The event is tracked after the dialog is shown.
                        new TitleMessageDialog(getActivity())
                                .setTitle(R.string.setup_vent_tips)
                                .setMessage(R.string.setup_vent_tips_contents)
                                .setPositiveButton(R.string.button_ok, null)
                                .setNegativeButton(HubSession.getInstance().isContractorMode() ? R.string.button_call_support
                                        : R.string.button_contact_support, new SkipListener(this))
                                        .setCancelable(true)
                                        .show();
                        trackEvent("Read Tips for Vent", currentTitle());
                        return true;
                    case 2:
                        // DualMessageDialog shows two title and text pairs. Its positive button
                        // skips the vent through SkipVentListener and its neutral button contacts
                        // support through ResumeListener.
                        new DualMessageDialog(getActivity())
                                .setTexts(R.string.setup_vent_tips_title_3a,
                                        R.string.setup_vent_tips_contents_3a,
                                        R.string.setup_vent_tips_title_3b,
                                        R.string.setup_vent_tips_contents_3b)
                                        .setPositiveButton(R.string.button_skip_vent, new SkipVentListener(this))
                                        .setNeutralButton(HubSession.getInstance().isContractorMode() ? R.string.button_call_support
                                                : R.string.button_contact_support, new ResumeListener(this))
                                                .setNegativeButton(R.string.button_cancel, null)
                                                .setCancelable(true)
                                                .show();
                        trackEvent("Read Incorrect Size Tips for Vent", currentTitle());
                        return true;
                    default:
                        return false;
                }
            default:
                break;
        }
        return false;
    }

    // endregion

    private void slideToScreen(final int index) {
        // The back-style animations are set temporarily so the change slides the other way. The
        // forward animations set in onCreateView are restored after setDisplayedChild, because the
        // flipper starts its animations during that call.
        final FragmentActivity activity = getActivity();
        flipper.setInAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_in_left));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_out_right));
        flipper.setDisplayedChild(index);
        flipper.setInAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_in_right));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_out_left));
    }

    /**
     * Uses whatever animations are currently set, which outside slideToScreen are the forward
     * ones.
     */
    void setFlipperChild(final int index) {
        flipper.setDisplayedChild(index);
    }

    void showSensorScreen(final int screen) {
        // The step is stored before the switch. Cases that recurse (-3 to -2) or redirect (-5 to
        // -6) overwrite it, so after the call sensorStep holds the step whose views are actually
        // shown.
        sensorStep = screen;
        switch (sensorStep) {
            case -6:
                // Terminal screen: only the Exit button is enabled and every hint and the progress
                // bar are hidden.
                sensorRoomImage.setImageResource(R.drawable.setup_room_error);
                sensorContents.setText(R.string.error_sensor_fatal);
                sensorContentsSecondary.setVisibility(View.GONE);
                sensorHelpText.setVisibility(View.GONE);
                sensorFlipText.setVisibility(View.GONE);
                sensorResetText.setVisibility(View.GONE);
                sensorButton.setText(R.string.button_exit);
                sensorButton.setEnabled(true);
                sensorProgress.setVisibility(View.GONE);
                break;

            // Fatal error. Save the room.
            case -5:
                // sensorStep is set to the fatal screen before saving, so onSaveInstanceState and
                // onBackPressed treat the flow as already failed while the save runs.
                sensorStep = -6;
                saveRoom();
                break;

            // Wait before retrying.
            case -4:
                // Waiting screen: the button stays disabled while sensorCountdownTask counts on a
                // 450 ms tick from progress 0.
                sensorRoomImage.setImageResource(R.drawable.setup_room);
                sensorContents.setText(R.string.error_sensor_412_contents);
                sensorContentsSecondary.setVisibility(View.GONE);
                sensorHelpText.setVisibility(View.GONE);
                sensorFlipText.setVisibility(View.GONE);
                sensorResetText.setVisibility(View.GONE);
                sensorButton.setText(R.string.button_next);
                sensorButton.setEnabled(false);
                sensorProgress.setVisibility(View.VISIBLE);
                sensorProgress.setProgress(0);
                delayMillis = PROGRESS_DELAY + 50;
                sensorCountdownTask.run();
                break;

            // Connection failed
            case -3:
                // Example: a failure with sensorErrorCount 2 jumps to the reset instructions,
                // which set the count to 3. A later failure then reaches the else branch below and
                // shows the multiple-failure text.
                if (sensorErrorCount == 2) {
                    showSensorScreen(-2);
                    break;
                }
                if (sensorErrorCount < 2) {
                    switch (errorCode) {
                        // Codes 406 and 409 show the server's message, or a default if it is
                        // empty, with the reset hint and a plain retry button. Any other code
                        // shows the unknown-error text and offers the separate reset button
                        // instead.
                        case HttpURLConnection.HTTP_NOT_ACCEPTABLE:
                        case HttpURLConnection.HTTP_CONFLICT:
                            sensorRoomImage.setImageResource(R.drawable.setup_room_error);
                            sensorContents.setText(TextUtils.isEmpty(errorMessage) ?
                                    getString(R.string.setup_sensor_error_contents) : errorMessage);
                            sensorResetText.setVisibility(View.VISIBLE);
                            sensorButton.setText(R.string.button_retry);
                            sensorResetButton.setVisibility(View.GONE);
                            break;
                        default:
                            sensorRoomImage.setImageResource(R.drawable.setup_room);
                            sensorContents.setText(R.string.setup_sensor_error_contents_unknown);
                            sensorResetText.setVisibility(View.GONE);
                            sensorButton.setText(R.string.setup_sensor_error_retry_button);
                            sensorResetButton.setVisibility(View.VISIBLE);
                            break;
                    }
                } else {
                    sensorRoomImage.setImageResource(R.drawable.setup_room_error);
                    sensorContents.setText(R.string.setup_sensor_error_contents_multiple);
                    sensorResetText.setVisibility(View.GONE);
                    sensorButton.setText(R.string.button_next);
                    sensorResetButton.setVisibility(View.GONE);
                }
                // The reset link switches to its multiple-failure wording once at least one
                // failure has been counted.
                sensorResetText.setText(sensorErrorCount > 0 ? R.string.setup_sensor_tips_button_reset_multiple
                        : R.string.setup_sensor_tips_button_reset);
                sensorContentsSecondary.setVisibility(View.GONE);
                sensorButton.setEnabled(true);
                sensorHelpText.setVisibility(View.GONE);
                sensorProgress.setVisibility(View.GONE);
                break;

            // Reset instructions
            case -2:
                // Marks the instructions as seen and sets the count to 3, so a later step -3 shows
                // the multiple-failure screen rather than returning here.
                sensorResetShown = true;
                sensorRoomImage.setImageResource(R.drawable.setup_room_error);
                sensorDiagram.setImageResource(R.drawable.diagram_sensor_reset);
                sensorContents.setText(R.string.setup_sensor_reset_contents);
                sensorContentsSecondary.setVisibility(View.GONE);
                sensorButton.setText(R.string.button_next);
                sensorResetButton.setVisibility(View.GONE);
                sensorHelpText.setVisibility(View.GONE);
                sensorFlipText.setVisibility(View.GONE);
                sensorResetText.setVisibility(View.GONE);
                sensorButton.setText(R.string.button_next);
                sensorButton.setEnabled(true);
                sensorProgress.setVisibility(View.GONE);
                sensorErrorCount = 3;
                trackEvent("Read Reset Instructions for Sensor", currentTitle());
                break;

            // Start reset progress
            case -1:
                // The reset is tracked on entry. The button stays disabled while sensorResetTask
                // runs on a 450 ms tick.
                trackEvent("Reset Sensor", currentTitle());
                sensorRoomImage.setImageResource(R.drawable.setup_room);
                sensorContents.setText(R.string.setup_sensor_reset_request_contents);
                sensorContentsSecondary.setVisibility(View.GONE);
                sensorHelpText.setVisibility(View.GONE);
                sensorFlipText.setVisibility(View.GONE);
                sensorResetText.setVisibility(View.GONE);
                sensorButton.setText(R.string.button_next);
                sensorButton.setEnabled(false);
                sensorProgress.setVisibility(View.VISIBLE);
                sensorProgress.setProgress(0);
                sensorResetRequested = false;
                delayMillis = PROGRESS_DELAY + 50;
                sensorResetTask.run();
                break;

            // Initial message
            case 0:
                // Entry screen: the help link is shown and the footer is hidden, so the vent
                // choices only appear after a sensor has connected on step 3.
                sensorDiagram.setImageResource(R.drawable.diagram_sensor1);
                sensorRoomImage.setImageResource(R.drawable.setup_room);
                sensorContents.setText(R.string.setup_sensor_contents);
                sensorContentsSecondary.setVisibility(View.GONE);
                sensorHelpText.setVisibility(View.VISIBLE);
                sensorResetText.setVisibility(View.GONE);
                sensorFlipText.setVisibility(View.GONE);
                sensorButton.setEnabled(true);
                sensorButton.setText(R.string.button_next);
                sensorProgress.setVisibility(View.GONE);
                sensorFooter.setVisibility(View.GONE);
                break;

            // Connect instructions
            case 1:
                sensorDiagram.setImageResource(R.drawable.diagram_sensor2);
                // The diagram is cast to AnimationDrawable and started only from API 21.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    AnimationDrawable ani = (AnimationDrawable) sensorDiagram.getDrawable();
                    ani.start();
                }
                sensorContents.setText(R.string.setup_sensor_contents_2);
                sensorContentsSecondary.setVisibility(View.GONE);
                sensorHelpText.setVisibility(View.GONE);
                sensorResetText.setText(R.string.setup_sensor_tips_button_reset);
                sensorResetText.setVisibility(View.VISIBLE);
                sensorFlipText.setVisibility(View.VISIBLE);
                sensorButton.setEnabled(true);
                sensorButton.setText(R.string.button_connect);
                sensorProgress.setVisibility(View.GONE);
                sensorFooter.setVisibility(View.GONE);
                break;

            case 2:
                // The button stays disabled while the scan runs. startSensorScan resets the
                // progress and error state and starts the poll, so the view setup must come first.
                sensorRoomImage.setImageResource(R.drawable.setup_room);
                sensorContents.setText(R.string.setup_sensor_contents_3);
                sensorContentsSecondary.setText(R.string.setup_sensor_contents_secondary);
                sensorContentsSecondary.setVisibility(View.VISIBLE);
                sensorResetText.setVisibility(View.GONE);
                sensorFlipText.setVisibility(View.GONE);
                sensorButton.setText(R.string.button_next);
                sensorButton.setEnabled(false);
                sensorResetButton.setVisibility(View.GONE);
                startSensorScan();
                break;

            case 3:
                sensorDiagram.setImageResource(R.drawable.diagram_sensor3);
                sensorContents.setText(R.string.setup_sensor_contents_4);
                // May pass null when the room has no devices yet, which leaves the secondary text
                // empty.
                sensorContentsSecondary.setText(buildRoomSummary());
                sensorButton.setText(R.string.button_add_vent);
                sensorButton.setEnabled(true);
                sensorProgress.setVisibility(View.GONE);
                // The footer opens the list of next actions, whose labels are given to its
                // listener in onCreateView.
                sensorFooter.setVisibility(View.VISIBLE);
                break;

            case 4:
                // Hands off to the vent flow, which resets the vent error state and switches the
                // flipper to child 1.
                showVentStep();
                break;

            default:
                // Steps above 4 and negative steps below -6 end the flow. confirmExit(false) saves
                // directly when the room has both device kinds.
                confirmExit(false);
                break;
        }
    }

    /*
     * VENT
     */

    void showVentScreen(final int screen) {
        // Vent steps: -5 fatal, -4 save then fatal, -3 waiting, -2 failure, -1 reset instructions,
        // 0 to 3 mounting instructions, 4 search, 5 choose from list, 6 connect the chosen entry,
        // 7 finishing instructions, 8 summary. Values outside this range go to confirmExit.
        ventStep = screen;
        switch (ventStep) {
            case -5:
                ventRoomImage.setImageResource(R.drawable.setup_room_error);
                ventContents.setText(R.string.error_vent_fatal);
                ventContentsSecondary.setVisibility(View.GONE);
                ventList.setVisibility(View.GONE);
                ventButton.setText(R.string.button_exit);
                ventButton.setEnabled(true);
                ventProgress.setVisibility(View.GONE);
                break;
            case -4:
                // Like sensor step -5, the fatal step is recorded before saving, so saved state
                // and back handling treat the flow as failed while the save runs.
                ventStep = -5;
                saveRoom();
                break;
            case -3:
                ventRoomImage.setImageResource(R.drawable.setup_room);
                ventContents.setText(R.string.error_vent_412_contents);
                ventContentsSecondary.setVisibility(View.GONE);
                ventButton.setText(R.string.button_next);
                ventButton.setEnabled(false);
                ventProgress.setVisibility(View.VISIBLE);
                ventProgress.setProgress(0);
                delayMillis = PROGRESS_DELAY + 50;
                ventResetTask.run();
                break;

            case -2:
                ventRoomImage.setImageResource(R.drawable.setup_room_error);
                ventContentsSecondary.setVisibility(View.GONE);
                ventList.setVisibility(View.GONE);
                ventProgress.setVisibility(View.GONE);
                // Checks run in priority order: the multiple-vents flag first, then a count of
                // exactly 2 (to the reset flow), then 409 with the server's message or fixed text,
                // and otherwise a dialog.
                if (ventMultiple) {
                    ventContents.setText(R.string.setup_vent_error_contents_multiple);
                    ventButton.setText(R.string.button_next);
                    ventButton.setEnabled(true);
                } else if (ventErrorCount == 2) {
                    showVentScreen(-1);
                } else if (errorCode == HttpURLConnection.HTTP_CONFLICT) {
                    ventContents.setText(TextUtils.isEmpty(errorMessage) ?
                            "We couldn't find the vent. Try again?" : errorMessage);
                    ventButton.setText(R.string.button_retry);
                    ventButton.setEnabled(true);
                } else {
                    // The contents are cleared and the choice moves to a dialog that cannot be
                    // cancelled. The user must choose AltConnectListener (reset) or
                    // ConnectListener (retry).
                    ventContents.setText("");
                    new TitleMessageDialog(getActivity())
                            .setMessage(R.string.setup_vent_error_contents_unknown)
                            .setPositiveButton(R.string.setup_vent_error_reset_button,
                                    new AltConnectListener(this))
                            .setNegativeButton(R.string.setup_vent_error_retry_button,
                                    new ConnectListener(this))
                            .setCancelable(false)
                            .show();
                }
                break;

            case -1:
                // A 409 below the second failure skips the reset screen and restarts the search at
                // step 4. Example: with count 2, reached from step -2, the reset instructions are
                // shown even for a 409, and the count becomes 3.
                if (ventErrorCount != 2 && errorCode == HttpURLConnection.HTTP_CONFLICT) {
                    showVentScreen(4);
                } else {
                    ventErrorCount = 3;
                    ventDiagram.setImageResource(R.drawable.diagram_vent_reset);
                    ventContents.setText(R.string.setup_vent_reset_contents);
                    ventButton.setText(R.string.button_retry);
                    ventButton.setEnabled(true);
                    ventContentsSecondary.setVisibility(View.GONE);
                    ventList.setVisibility(View.GONE);
                    ventProgress.setVisibility(View.GONE);
                }
                break;

            case 0:
                // Stops the diagram animation flag before the first diagram is set. A task already
                // posted is not removed here.
                setHexAnimation(false);
                ventDiagram.setImageResource(isFloorVent() ? R.drawable.diagram_vent_floor1
                        : R.drawable.diagram_vent_wall1);
                ventRoomImage.setImageResource(R.drawable.setup_room);
                ventContents.setText(R.string.setup_vent_contents);
                ventContentsSecondary.setVisibility(View.GONE);
                ventTips.setText(R.string.setup_vent_tips);
                // Tips are hidden in contractor mode, on this screen and again on step 2.
                ventTips.setVisibility(HubSession.getInstance().isContractorMode() ? View.GONE : View.VISIBLE);
                ventButton.setEnabled(true);
                ventButton.setText(R.string.button_next);
                ventButton.setVisibility(View.VISIBLE);
                ventProgress.setVisibility(View.GONE);
                ventAnotherButton.setVisibility(View.GONE);
                break;
            case 1:
                if (isFloorVent()) {
                    ventDiagram.setImageResource(R.drawable.diagram_vent_floor2);
                    ventContents.setText(R.string.setup_vent_contents_2_floor);
                } else {
                    ventDiagram.setImageResource(R.drawable.diagram_vent_wall2);
                    // Only wall and ceiling vents animate; hexAnimationTask is posted 1500 ms
                    // later by setHexAnimation.
                    setHexAnimation(true);
                    ventContents.setText(R.string.setup_vent_contents_2);
                }
                ventTips.setVisibility(View.GONE);
                ventButton.setEnabled(true);
                ventProgress.setVisibility(View.GONE);
                break;

            case 2:
                setHexAnimation(false);
                // Ceiling and wall share the wall diagram but differ in text. Every other
                // position, which here means FLOOR, uses the floor diagram and text.
                switch (ventPosition) {
                    case CEILING:
                        ventDiagram.setImageResource(R.drawable.diagram_vent_wall3);
                        ventContents.setText(R.string.setup_vent_contents_3_ceiling);
                        break;
                    case WALL:
                        ventDiagram.setImageResource(R.drawable.diagram_vent_wall3);
                        ventContents.setText(R.string.setup_vent_contents_3_wall);
                        break;
                    default:
                        ventDiagram.setImageResource(R.drawable.diagram_vent_floor3);
                        ventContents.setText(R.string.setup_vent_contents_3_floor);
                        break;
                }
                ventTips.setText(R.string.setup_vent_tips_3);
                ventTips.setVisibility(HubSession.getInstance().isContractorMode() ? View.GONE : View.VISIBLE);
                ventButton.setText(R.string.button_next);
                ventButton.setEnabled(true);
                ventProgress.setVisibility(View.GONE);
                break;

            case 3:
                ventDiagram.setImageResource(isFloorVent() ? R.drawable.diagram_vent_floor4
                        : R.drawable.diagram_vent_wall4);
                ventContents.setText(R.string.setup_vent_contents_4);
                ventTips.setVisibility(View.GONE);
                ventButton.setText(R.string.button_connect);
                ventButton.setEnabled(true);
                ventProgress.setVisibility(View.GONE);
                break;

            case 4:
                ventDiagram.setImageResource(isFloorVent() ? R.drawable.diagram_vent_floor4
                        : R.drawable.diagram_vent_wall4);
                ventRoomImage.setImageResource(R.drawable.setup_room);
                ventContents.setText(R.string.setup_vent_contents_5);
                ventContentsSecondary.setText(R.string.setup_vent_contents_secondary);
                ventContentsSecondary.setVisibility(View.VISIBLE);
                ventButton.setText(R.string.button_next);
                // The button stays disabled while startVentSearch, called after the views are
                // configured, runs its scan.
                ventButton.setEnabled(false);

                startVentSearch();
                break;

            case 5:
                ventContents.setText(R.string.setup_vent_contents_6);
                ventContentsSecondary.setVisibility(View.GONE);
                // A new adapter is built over ventOptions each time. ArrayAdapter shows each
                // DeviceEntry's toString as its row text.
                ventList.setAdapter(new ArrayAdapter(getActivity(), R.layout.simple_list_item_single_choice,
                        ventOptions));
                ventList.setVisibility(View.VISIBLE);
                ventButton.setEnabled(true);
                ventProgress.setVisibility(View.GONE);
                break;

            case 6:
                // Without a checked row, a toast is shown and ventStep is set back to 5, so the
                // list stays on screen and a later tap tries again.
                if (ventList.getCheckedItemPosition() == ListView.INVALID_POSITION) {
                    Toast.makeText(getActivity(), R.string.error_vent_unselected,
                            Toast.LENGTH_SHORT).show();
                    ventStep = 5;
                    break;
                }
                ventRoomImage.setImageResource(R.drawable.setup_room);
                ventContents.setText(R.string.setup_vent_contents_7);
                ventContentsSecondary.setText(R.string.setup_vent_contents_secondary);
                ventContentsSecondary.setVisibility(View.VISIBLE);
                ventList.setVisibility(View.GONE);
                ventButton.setEnabled(false);
                ventProgress.setProgress(0);
                delayMillis = 350;

                // The progress task starts before the request is sent. The same checked position
                // indexes ventOptions, so the entry sent matches the chosen row.
                ventConnectTask.run();

                connectVent((DeviceEntry) ventOptions.get(ventList.getCheckedItemPosition()));
                break;

            case 7:
                // Mirrors step 1: the floor diagram and text, or the wall diagram with the
                // animation restarted.
                if (isFloorVent()) {
                    ventDiagram.setImageResource(R.drawable.diagram_vent_floor5);
                    ventContents.setText(R.string.setup_vent_contents_8_floor);
                } else {
                    ventDiagram.setImageResource(R.drawable.diagram_vent_wall5);
                    setHexAnimation(true);
                    ventContents.setText(R.string.setup_vent_contents_8_ceilingwall);
                }
                ventContentsSecondary.setVisibility(View.GONE);
                ventButton.setEnabled(true);
                ventProgress.setVisibility(View.GONE);
                ventAnotherButton.setVisibility(View.GONE);
                break;

            case 8:
                setHexAnimation(false);
                ventDiagram.setImageResource(isFloorVent() ? R.drawable.diagram_vent_floor6
                        : R.drawable.diagram_vent_wall6);
                // A room summary that now includes the new vent. The add-another button appears
                // only on this step and is hidden again by steps 0 and 7.
                ventContents.setText(buildRoomSummary());
                ventContentsSecondary.setVisibility(View.GONE);
                ventButton.setEnabled(true);
                ventButton.setText(R.string.setup_room_done);
                ventProgress.setVisibility(View.GONE);
                ventAnotherButton.setVisibility(View.VISIBLE);
                break;

            default:
                // Steps above 8 or below -5 end the flow through confirmExit(false).
                confirmExit(false);
                break;
        }
    }

    /**
     * Show the sensor tips in a dialog.
     *
     * @param firstTime {@code true} for the first-time tips, {@code false} otherwise.
     */
    private void showSensorTips(final boolean firstTime) {
        // The flipper supplies layout parameters for the inflation, but with attachToRoot false
        // the view is only placed in the dialog.
        final View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_sensor_tips, flipper, false);

        // The text depends on both contractor mode and first-time display, giving four possible
        // strings.
        if (HubSession.getInstance().isContractorMode()) {
            ((TextView) view.findViewById(R.id.setup_sensor_tips)).setText(firstTime
                    ? R.string.setup_sensor_tips_first_contractor : R.string.setup_sensor_tips_contractor);
        } else {
            ((TextView) view.findViewById(R.id.setup_sensor_tips)).setText(firstTime
                    ? R.string.setup_sensor_tips_first_homeowner : R.string.setup_sensor_tips_homeowner);
        }

        // Both styles, the button text colour and bold, go to the same highlight substring of the
        // interior-wall text.
        final CharacterStyle[] styles = new CharacterStyle[2];
        styles[0] = new ForegroundColorSpan(getResources().getColor(R.color.button_text));
        styles[1] = new StyleSpan(Typeface.BOLD);
        final TextView interior = (TextView) view.findViewById(R.id.setup_sensor_tips_interior_wall);
        interior.setText(SpanUtils.applyStyles(getString(R.string.setup_sensor_tips_interior_wall),
                getString(R.string.setup_sensor_tips_interior_wall_highlight), styles));

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setView(view)
                .setPositiveButton(R.string.button_ok, null)
                .setCancelable(true);
        // First-time tips offer only OK. The support button with ResetListener is added only when
        // the tips are opened from help.
        if (!firstTime) {
            builder.setNegativeButton(HubSession.getInstance().isContractorMode() ? R.string.button_call_support :
                    R.string.button_contact_support, new ResetListener(this));
        }
        builder.show();
        trackEvent("Read Tips for Sensor", currentTitle());
    }

    // region Hex Animation

    private void setHexAnimation(final boolean animate) {
        // Passing true posts hexAnimationTask after 1500 ms. Passing false only clears the flag;
        // it does not remove a task that is already posted.
        hexAnimating = animate;
        if (hexAnimating) {
            handler.postDelayed(hexAnimationTask, 1500);
        }
    }

    /**
     * Both tasks receive this fragment. hexAnimationTask is posted by setHexAnimation and
     * onResume.
     */
    Runnable hexAnimationTask = new VentImageFadeInRunnable(this);
    Runnable ventStopTask = new VentImageFadeOutRunnable(this);

    // endregion

    // region Event Handler Listeners

    @Override
    public boolean handleBack() {
        // Back first tries the help dialog for the current step and falls to the superclass only
        // when none applies. It returns true in every case.
        if (!showHelpDialog()) {
            super.handleBack();
        }
        return true;
    }

    /**
     * The support buttons of the help dialogs take ConnectionAwareFragment's action, which
     * handleBack above replaces with the help dialog.
     */
    final void contactSupport() {
        // Calls the superclass's handleBack directly, skipping the help dialog check in the
        // override above.
        super.handleBack();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_room_install, container, false);

        // Home may be null, in which case room stays null and the screen is closed further down.
        final Home home = HomeStructureState.getInstance().getData();
        boolean isVent = false;
        Bundle args = getArguments();
        if (args != null) {
            // A missing ID gives -1 as the lookup key.
            final long roomId = args.getLong(KEY_ROOM_ID, -1);
            // The room is null if the home data is missing or the ID is not found; the screen is
            // then closed below.
            room = home == null ? null : home.findRoomById(roomId);
            isVent = args.getBoolean(KEY_IS_VENT, false);
        }
        final FragmentActivity activity = getActivity();
        // The title is set before the room check, so even a room that is not found still gets the
        // plain flow title.
        updateTitle(isVent);

        flipper = (ViewFlipper) v.findViewById(R.id.room_install_flipper);
        // The forward animations are the default. slideToScreen swaps them only for the duration
        // of its own change.
        flipper.setInAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_in_right));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_out_left));

        //region Sensor UI
        //noinspection ConstantConditions
        sensorDiagram = (ImageView) flipper.findViewById(R.id.setup_sensor_diagram_image);
        //noinspection ConstantConditions
        sensorRoomImage = (ImageView) flipper.findViewById(R.id.setup_sensor_room_image)
                .findViewById(R.id.room_hex);
        //noinspection ConstantConditions
        sensorContents = (TextView) flipper.findViewById(R.id.setup_sensor_contents);
        //noinspection ConstantConditions
        sensorContentsSecondary = (TextView) flipper.findViewById(R.id.setup_sensor_contents_secondary);
        //noinspection ConstantConditions
        sensorHelpText = (TextView) flipper.findViewById(R.id.setup_sensor_help_text);
        //noinspection ConstantConditions
        sensorResetText = (TextView) flipper.findViewById(R.id.setup_sensor_reset_text);
        //noinspection ConstantConditions
        sensorFlipText = (TextView) flipper.findViewById(R.id.setup_sensor_flip_text);
        //noinspection ConstantConditions
        sensorButton = (Button) flipper.findViewById(R.id.setup_sensor_button);
        //noinspection ConstantConditions
        sensorResetButton = (Button) flipper.findViewById(R.id.setup_sensor_button_reset);
        //noinspection ConstantConditions
        sensorProgress = (ProgressBar) flipper.findViewById(R.id.setup_sensor_progress);
        // The primary colour is applied to the progress drawable, if there is one, using SRC_IN so
        // it replaces the drawable's colour.
        if (sensorProgress.getProgressDrawable() != null) {
            sensorProgress.getProgressDrawable().setColorFilter(getResources().getColor(R.color.primary),
                    PorterDuff.Mode.SRC_IN);
        }

        // Looked up from the root view rather than the flipper, like the choice button wired up
        // below.
        ventChoice = (RadioGroup) v.findViewById(R.id.setup_vent_choice);
        //endregion

        //region Vent UI
        //noinspection ConstantConditions
        ventDiagram = (ImageView) flipper.findViewById(R.id.setup_vent_diagram_image);
        //noinspection ConstantConditions
        ventRoomImage = (ImageView) flipper.findViewById(R.id.setup_vent_room_image)
                .findViewById(R.id.room_hex);
        //noinspection ConstantConditions
        ventContents = (TextView) flipper.findViewById(R.id.setup_vent_contents);
        //noinspection ConstantConditions
        ventContentsSecondary = (TextView) flipper.findViewById(R.id.setup_vent_contents_secondary);
        //noinspection ConstantConditions
        ventTips = (TextView) flipper.findViewById(R.id.setup_vent_tips);
        //noinspection ConstantConditions
        ventList = (ListView) flipper.findViewById(R.id.setup_vent_list);
        //noinspection ConstantConditions
        ventButton = (Button) flipper.findViewById(R.id.setup_vent_button);
        //noinspection ConstantConditions
        ventProgress = (ProgressBar) flipper.findViewById(R.id.setup_vent_progress);
        if (ventProgress.getProgressDrawable() != null) {
            ventProgress.getProgressDrawable().setColorFilter(
                    getResources().getColor(R.color.primary), PorterDuff.Mode.SRC_IN);
        }

        sensorFooter = flipper.findViewById(R.id.setup_sensor_footer_expand);
        ventAnotherButton = (Button) flipper.findViewById(R.id.setup_vent_button_another);
        //endregion

        // Sensor screen listeners
        sensorHelpText.setOnClickListener(new RetryListener(this));
        // Help and tips texts share the RetryListener class; the reset text and flip text each
        // have their own listener.
        sensorResetText.setOnClickListener(new ActionListener(this));
        sensorFlipText.setOnClickListener(new FlipInstructionsListener(this));

        // Continue listener
        String[] options = new String[] {
                getResources().getString(R.string.setup_sensor_add),
                getResources().getString(R.string.setup_vent_skip),
                getResources().getString(R.string.button_cancel)};
        String[] options2 = new String[] {
                getResources().getString(R.string.setup_vent_add_another),
                getResources().getString(R.string.button_cancel)};
        // The footer listener receives the three labels in order: add sensor, skip vent, cancel.
        sensorFooter.setOnClickListener(new VentChoiceClickListener(this, options));
        ventAnotherButton.setOnClickListener(new NextClickListener(this));

        // Each main button has a single listener that must branch on the current step, because the
        // same button serves every screen of its flow.
        sensorButton.setOnClickListener(new SensorFailureClickListener(this));
        sensorResetButton.setOnClickListener(new RetryClickListener3(this));

        v.findViewById(R.id.setup_vent_choice_button).setOnClickListener(new VentChoiceClickListener2(this));
        ventButton.setOnClickListener(new VentResetClickListener(this));
        ventTips.setOnClickListener(new RetryListener(this));

        // Both room images get the room's icon. With no room the resource is 0, which leaves the
        // icon empty.
        View[] hexes = new View[]{v.findViewById(R.id.setup_sensor_room_image),
        v.findViewById(R.id.setup_vent_room_image)};
        for (View hex : hexes) {
            ImageView icon = (ImageView) hex.findViewById(R.id.room_icon);
            icon.setImageResource(room == null ? 0 : room.iconResId);
        }

        // The handler is created before the room check, so onDestroyView can still clear it after
        // the activity is finished on the no-room path.
        handler = new Handler();
        if (room == null) {
            // Without its room there is nothing to add a device to, so the host activity is closed.
            getActivity().finish();
            return v;
        }
        // Child 0 starts on sensor step 0. The vent flow opens on the entry screen at child 1,
        // with vent step 0 already prepared behind it.
        showSensorScreen(0);
        // The first-time tips appear only in the sensor flow, when the home has fewer than two
        // rooms and this room has no sensors yet.
        if (isVent) {
            showVentScreen(0);
            flipper.setDisplayedChild(1);
        } else if (HomeStructureState.getInstance().getData().getRooms().size() < 2
                && (room == null || !room.hasSensors())) {
            showSensorTips(true);
        }

        // Restoration runs after the defaults and overrides them. Restoring reruns the step's
        // actions, so a saved sensor step 2 starts a new scan and a saved vent step 4 starts a new
        // search.
        if (savedInstanceState != null) {
            int screen = savedInstanceState.getInt(KEY_MAIN_SCREEN, -1);
            switch (screen) {
                case 0:
                    showSensorScreen(savedInstanceState.getInt(KEY_SCREEN, 0));
                    flipper.setDisplayedChild(screen);
                    break;

                case 1:
                    // Child 1 has no step of its own, so only the displayed child is restored.
                    flipper.setDisplayedChild(screen);
                    break;

                case 2:
                    showVentScreen(savedInstanceState.getInt(KEY_SCREEN, 0));
                    flipper.setDisplayedChild(screen);
                    break;

                default:
                    // Not used but prevents inspection warning
                    break;
            }
        }

        return v;
    }

    /**
     * Returns true when one of the three children is displayed and false otherwise. Every call is
     * tracked first with the current title.
     */
    public boolean onBackPressed() {
        boolean ret = true;
        trackEvent("Tapped Back", currentTitle());

        switch (flipper.getDisplayedChild()) {
            case 0:
                switch (sensorStep) {
                    // Save and exit from the error screen
                    case -6:
                        // Back on the fatal screen goes through -5, which records -6 again and
                        // saves the room.
                        showSensorScreen(-5);
                        break;

                        // Block back while connecting
                    case -4:
                    // Back is blocked while something is in progress: waiting (-4), reset (-1) or
                    // scanning (2).
                    case -1:
                    case 2:
                        Toast.makeText(getActivity(), R.string.setup_back_while_connecting,
                                Toast.LENGTH_SHORT).show();
                        break;

                        // Go up one step
                    case 1:
                        // The step is decremented before the call, and showSensorScreen sets it
                        // again, so step 1 goes back to 0.
                        showSensorScreen(--sensorStep);
                        break;
                    default:
                        // Steps 0, 3, -2, -3 and any others fall to confirmExit(true), which asks
                        // before leaving.
                        confirmExit(true);
                        break;
                }
                break;
            case 1:
                // Child 1 has no steps, so back there goes straight to the exit check.
                confirmExit(true);
                break;
            case 2:
                switch (ventStep) {
                    // Save and exit from the error screen
                    case -5:
                        // Same as the sensor fatal screen: -4 records -5 and saves the room.
                        showVentScreen(-4);
                        break;

                        // Block back while connecting
                    case 4:
                    // Back is blocked during the search (4), waiting (-3) and connecting (6).
                    case -3:
                    case 6:
                        Toast.makeText(getActivity(), R.string.setup_back_while_connecting,
                                Toast.LENGTH_SHORT).show();
                        break;

                        // Go up one step
                    case 1:
                    case 2:
                    case 3:
                        // Steps 1 to 3 step back by one, each call reconfiguring the views for the
                        // lower step.
                        showVentScreen(--ventStep);
                        break;

                        // Confirm exit
                    case -2:
                    case -1:
                        confirmExit(true);
                        break;

                        // Slide back to the first vent screen
                    case 0:
                        // From the first vent step, back slides to child 1 using the reversed
                        // animations.
                        slideToScreen(1);
                        break;

                    default:
                        // Covers steps 5, 7 and 8, which ask before leaving rather than stepping
                        // back.
                        confirmExit(true);
                        break;
                }
                break;
            default:
                ret = false;
                break;
        }
        return ret;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // The step is stored only for children 0 and 2. Child 1 stores just the child index, which
        // is all onCreateView restores for it.
        super.onSaveInstanceState(outState);
        int screen = flipper.getDisplayedChild();
        outState.putInt(KEY_MAIN_SCREEN, screen);
        switch (screen) {
            case 0:
                outState.putInt(KEY_SCREEN, sensorStep);
                break;

            case 2:
                outState.putInt(KEY_SCREEN, ventStep);
                break;

            default:
                // Not used but prevents inspection warning
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the vent diagram is currently a TransitionDrawable, the flag is set again and the
        // animation is reposted after 1000 ms, making up for onPause clearing it.
        if (ventDiagram.getDrawable() instanceof TransitionDrawable) {
            hexAnimating = true;
            handler.postDelayed(hexAnimationTask, 1000);
        }
    }

    @Override
    public void onPause() {
        // Clears only the flag; a task that is already posted stays queued until it runs or
        // onDestroyView clears the handler.
        hexAnimating = false;
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        ventDiagram = null;
        // Every task posted on the handler is removed so none runs against views that are gone.
        // The four listeners are removed using the same instances held in fields.
        handler.removeCallbacksAndMessages(null);
        HomeStructureState.getInstance().removeReadListener(deviceListener);
        HomeStructureState.getInstance().removeReadListener(sessionListener);
        HomeStructureState.getInstance().removeErrorListener(ventCallback);
        HomeStructureState.getInstance().removeErrorListener(roomCallback);
        super.onDestroyView();
    }

    // endregion
}
