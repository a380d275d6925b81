/*
 * A factory reset screen run as a small state machine: applyState switches the views for each
 * state, from typing a confirmation word, through a stepper of instruction steps, to sending the
 * reset and waiting on a progress bar. Entering PENDING enqueues a FactoryResetRequest and starts
 * progressPoller, which moves the bar one step per pollDelay milliseconds. Callbacks mostly set
 * shared fields (pollThreshold, pollDelay, signedOut, notFound, errorMessage), and the poller
 * reads them at 100 to choose the finished or error state. onCreateView must run before any
 * applyState call, since it assigns the views and the handler.
 */
package com.pelbelia.UI.setup;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.core.NetworkManager;
import com.pelbelia.UI.format.SpanUtils;
import com.pelbelia.UI.api.FactoryResetRequest;
import com.pelbelia.UI.managers.HomeStructureState;
import com.pelbelia.UI.model.DialogInfo;
import com.pelbelia.UI.model.Home;

public class FactoryResetFragment extends ConnectionAwareFragment {

    /**
     * ACTION through EXIT are consecutive so the button can advance with state + 1, while ERROR
     * sits outside that range.
     */
    static final int STATE_ACTION = 0;
    static final int STATE_CONFIRM = 1;
    static final int STATE_PENDING = 2;
    static final int STATE_FINISHING = 3;
    static final int STATE_FINISHED = 4;
    static final int STATE_EXIT = 5;
    static final int STATE_ERROR = -1;

    /**
     * Progress bar value at which ticking stops and the outcome is chosen.
     */
    static final int FINAL_POSITION = 100;
    /**
     * Milliseconds between progress steps; at 1200 a full run from 0 to 100 takes about 120
     * seconds, while the 10 ms fast delay clears the remaining steps in about a second.
     */
    static final long POLL_DELAY = 1200L;
    static final long POLL_DELAY_FAST = 10L;

    /**
     * Must be set through setListener before a signed-out or exit path runs, as it is called
     * without a null check.
     */
    FactoryResetListener listener;

    private ViewFlipper flipper;
    TextView contentText;
    private EditText confirmationInput;
    ProgressBar progressBar;
    Button actionButton;
    RecyclerView stepper;
    Handler handler;

    /**
     * Current state, read by the button listener to pick the next one.
     */
    int state = STATE_ACTION;
    /**
     * Progress value above which the poller queries the hub; at 101 no query is sent until an
     * accepted reset lowers it.
     */
    int pollThreshold = FINAL_POSITION + 1;
    /**
     * Set by a 401 or 403 reply; a run that ends with it set counts as finished.
     */
    boolean signedOut = false;
    /**
     * Set when the hub is reported missing; the run then ends in error and the button closes the
     * activity.
     */
    boolean notFound = false;

    long pollDelay = POLL_DELAY;
    /**
     * Linked error text from a failed reset request; when non-empty at the end of the run it
     * replaces the generic error text.
     */
    CharSequence errorMessage = null;

    /**
     * One shared instance, so each postDelayed reschedules the same runnable.
     */
    Runnable progressPoller = new ProgressPollerRunnable(this);

    private void hideKeyboard() {
        InputMethodManager keyboard = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        keyboard.hideSoftInputFromWindow(confirmationInput.getWindowToken(), 0);
    }

    /**
     * Changes page with the backward slide animations, then restores the forward ones for later
     * page changes.
     */
    void showPage(int pageId) {
        FragmentActivity activity = getActivity();
        flipper.setInAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_in_left));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_out_right));
        flipper.setDisplayedChild(pageId);
        flipper.setInAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_in_right));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_out_left));
    }

    void setPage(int pageId) {
        flipper.setDisplayedChild(pageId);
    }

    void applyState(int newState) {
        // Assigned before the switch so a case can still overwrite it, as CONFIRM does on a
        // mismatch.
        this.state = newState;

        switch (state) {
            case STATE_ACTION:
                contentText.setText(SpanUtils.boldAll(
                        getString(R.string.factory_reset_contents),
                        getResources().getStringArray(R.array.factory_reset_contents_highlight)
                ));
                confirmationInput.setVisibility(View.VISIBLE);
                break;

            case STATE_CONFIRM: {
                // Both sides are lowercased with Locale.US, and only the typed text is trimmed, so
                // letter case and surrounding spaces in the input do not matter.
                final String expected = getString(R.string.factory_reset_password)
                        .toLowerCase(Locale.US);
                final String entered = confirmationInput.getText()
                        .toString()
                        .toLowerCase(Locale.US)
                        .trim();

                if (!expected.equals(entered)) {
                    Toast.makeText(getActivity(), R.string.error_factory_reset_no_match, Toast.LENGTH_SHORT)
                            .show();
                    // A mismatch falls back to ACTION without redrawing its views, so the typed
                    // text stays in the field.
                    state = STATE_ACTION;
                } else {
                    hideKeyboard();
                    setPage(1);
                }
                break;
            }

            case STATE_ERROR:
                trackEvent("Error Factory Resetting Hub");

                // A missing hub gets a link to handleBack and an exit button; other failures get a
                // retry button.
                if (notFound) {
                    contentText.setText(
                            SpanUtils.linkify(
                                    getString(R.string.factory_reset_error_404),
                                    getString(R.string.factory_reset_error_404_highlight),
                                    new BackClickListener(this),
                                    getResources().getColor(R.color.button_text)
                            )
                    );
                    // Without LinkMovementMethod the span would not react to taps.
                    contentText.setMovementMethod(new LinkMovementMethod());
                    actionButton.setText(R.string.button_exit);
                } else {
                    contentText.setText(R.string.factory_reset_error);
                    actionButton.setText(R.string.button_retry);
                }

                progressBar.setVisibility(View.GONE);
                actionButton.setEnabled(true);
                break;

            case STATE_PENDING:
                setPage(0);
                contentText.setText(SpanUtils.bold(
                        getString(R.string.factory_reset_contents_3),
                        getString(R.string.factory_reset_contents_3_highlight)
                ));
                confirmationInput.setVisibility(View.GONE);
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
                actionButton.setEnabled(false);

                // Clears the results of any earlier attempt, so a retry starts at the normal pace
                // with no hub queries until the reset is accepted.
                pollDelay = POLL_DELAY;
                errorMessage = null;
                pollThreshold = FINAL_POSITION + 1;
                notFound = false;
                // Runs the first tick at once: the bar moves from 0 to 1 and the next tick is
                // posted pollDelay later.
                progressPoller.run();

                // Acceptance moves to FINISHING at once; errors only set fields that the poller
                // acts on at the end of the run.
                NetworkManager.getInstance().enqueue(new FactoryResetRequest(
                        HubSession.getInstance().getApiUrl(),
                        new ResetAcceptedCallback(this),
                        new ResetErrorCallback(this)
                ));
                break;

            case STATE_FINISHING:
                // The bar is not reset, so after acceptance it keeps counting from where it was at
                // the normal pace.
                pollDelay = POLL_DELAY;
                errorMessage = null;

                contentText.setText(SpanUtils.bold(
                        getString(R.string.factory_reset_contents_4),
                        getString(R.string.factory_reset_contents_4_highlight)
                ));
                progressBar.setVisibility(View.VISIBLE);
                actionButton.setEnabled(false);
                break;

            case STATE_FINISHED:
                contentText.setText(R.string.factory_reset_contents_5);
                progressBar.setVisibility(View.GONE);
                // A click from here goes state + 1 to EXIT.
                actionButton.setText(R.string.sign_in_finished);
                actionButton.setEnabled(true);
                break;

            case STATE_EXIT:
                listener.onFlowComplete();
                break;
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_factory_reset,
                container,
                false
        );

        flipper = (ViewFlipper) view.findViewById(R.id.factory_reset_flipper);
        contentText = (TextView) view.findViewById(R.id.factory_reset_contents);
        confirmationInput = (EditText) view.findViewById(R.id.factory_reset_confirmation);
        progressBar = (ProgressBar) view.findViewById(R.id.factory_reset_progress);
        actionButton = (Button) view.findViewById(R.id.factory_reset_button);
        actionButton.setOnClickListener(new FactoryResetButtonListener(this));

        FragmentActivity activity = getActivity();
        stepper = (RecyclerView) view.findViewById(R.id.stepper);
        stepper.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

        // Sensor and vent counts come from the current home data, which is used without a null
        // check.
        Home home = HomeStructureState.getInstance().getData();
        String sensors = Integer.toString(home.countSensors());
        String vents = Integer.toString(home.countVents());
        List<DialogInfo> info = new ArrayList<>();
        info.add(new DialogInfo(
                activity,
                R.string.factory_reset_step_title_1,
                R.string.factory_reset_step_contents_1,
                R.string.button_got_it
        ));
        // The placeholder in the secondary line is replaced by the count, which is then bolded;
        // with 3 sensors the line carries a bold 3.
        info.add(new DialogInfo(
                getString(R.string.factory_reset_step_title_2),
                getString(R.string.factory_reset_step_contents_2),
                SpanUtils.bold(getString(R.string.factory_reset_step_contents_2_secondary)
                        .replace(getString(R.string.factory_reset_step_contents_2_secondary_replace),
                                sensors),
                        sensors),
                R.drawable.diagram_sensor_reset,
                getString(R.string.button_yes)
        ));
        info.add(new DialogInfo(
                getString(R.string.factory_reset_step_title_3),
                getString(R.string.factory_reset_step_contents_3),
                SpanUtils.bold(getString(R.string.factory_reset_step_contents_3_secondary)
                        .replace(getString(R.string.factory_reset_step_contents_3_secondary_replace),
                                vents),
                        vents),
                R.drawable.diagram_vent_reset,
                getString(R.string.button_yes)
        ));
        info.add(new DialogInfo(
                activity,
                R.string.factory_reset_step_title_4,
                R.string.factory_reset_step_contents_4,
                R.string.factory_reset_step_button_4
        ));
        // The adapter posts scrolls on handler, which is created just below, before any step can
        // change; completing its steps moves to PENDING.
        stepper.setAdapter(new StepperAdapter(this, info));

        handler = new Handler();

        // Views and handler exist only from here, so the first state is applied last.
        applyState(STATE_ACTION);

        return view;
    }

    public void setListener(FactoryResetListener listener) {
        this.listener = listener;
    }

    /**
     * Returns false in ACTION, ERROR and EXIT so the caller handles back itself; true when handled
     * here.
     */
    public boolean handleBackPress() {
        boolean handled;

        trackEvent("Tapped Back");

        switch (state) {
            // From the steps page, returns to the input page with the backward slide.
            case STATE_CONFIRM:
                showPage(0);
                applyState(STATE_ACTION);
                handled = true;
                break;
            // Back is swallowed while the reset runs, with a toast asking the user to wait.
            case STATE_PENDING:
            case STATE_FINISHING:
                Toast
                        .makeText(getActivity(), R.string.factory_reset_wait, Toast.LENGTH_SHORT)
                        .show();
                handled = true;
                break;
            case STATE_FINISHED:
                applyState(STATE_EXIT);
                handled = true;
                break;
            default:
                handled = false;
                break;
        }

        return handled;
    }
}
