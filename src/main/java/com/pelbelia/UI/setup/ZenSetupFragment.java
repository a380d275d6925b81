/*
 * Walks the user through adding a Zen thermostat, or replacing an existing zone with one, as a
 * step machine driven by showStep. Step 0 shows the install website in flipper child 0, step 1
 * asks for a name, step 2 shows pairing instructions, and step 3 pairs. Step 4 reports completion,
 * and step 5 records success and closes the activity. The action button moves forward through
 * ZenNextClickListener and onBackPressed moves back. Pairing marks HomeStructureState as fetching,
 * which is later closed by onPairingSucceeded, by ZenAddResponseCallback on a bad reply, or by
 * ZenAddErrorHandler2.
 */
package com.pelbelia.UI.setup;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.android.volley.Response;
import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.api.CreateZoneRequest;
import com.pelbelia.UI.api.DeleteZoneRequest;
import com.pelbelia.UI.api.ErrorPair;
import com.pelbelia.UI.api.HubErrorHandler;
import com.pelbelia.UI.api.ZenRequest;
import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.core.NetworkManager;
import com.pelbelia.UI.managers.HomeStructureState;
import com.pelbelia.UI.model.Home;
import com.pelbelia.UI.model.Thermostat;
import com.pelbelia.UI.model.ThermostatInfo;

import java.util.List;
import java.util.Locale;

public class ZenSetupFragment extends ConnectionAwareFragment {
    private TextView titleText;
    private TextView secondaryText;
    private ImageView diagramImage;
    private Button actionButton;
    ProgressBar progressBar;
    private ViewFlipper flipper;
    private WebView webView;
    Handler handler;
    EditText nameInput;
    /**
     * Zone being replaced, taken from the zone_id argument; it is null for a new thermostat, which
     * is what isReplacing tests.
     */
    Thermostat existingThermostat;
    /**
     * Zone created by this screen; it is reused on a repeated pairing attempt and deleted on back
     * from step 0.
     */
    Thermostat createdThermostat;
    /**
     * Delay in ms before the progress tick. The connection poll is fixed at 5000 ms.
     */
    long tickDelay = 600;
    /**
     * Highest zone id in the home when the view was built, or 0 if no id is above 0.
     */
    private long maxZoneId = 0;
    /**
     * Current showStep step; it starts at 0, the website.
     */
    private int step;

    /**
     * One handler shared by the create and update requests.
     */
    final HubErrorHandler errorHandler = new ZenAddErrorHandler2(this);

    Runnable connectionPollTask = new ConnectionPollTask(this);
    Runnable progressTickTask = new ProgressTickTask(this);

    /**
     * A replacement updates the existing zone directly. A new thermostat reuses a zone created by
     * an earlier attempt instead of creating another; otherwise the typed name creates one, and
     * ZenAddResponseCallback continues with the update.
     */
    private void startPairing() {
        HomeStructureState.getInstance().markFetching();
        if (isReplacing()) {
            updateThermostat(existingThermostat, errorHandler);
        } else {
            if (createdThermostat != null) {
                updateThermostat(createdThermostat, errorHandler);
            } else {
                NetworkManager.getInstance().enqueue(
                    new CreateZoneRequest(
                        HubSession.getInstance().getApiUrl(),
                        nameInput.getText().toString(),
                        new ZenAddResponseCallback(this),
                        errorHandler
                    )
                );
            }
        }
    }

    /**
     * Removes both pending tasks from handler; called before leaving step 3 so neither runs
     * against a later step.
     */
    final void cancelTimeouts() {
        handler.removeCallbacks(progressTickTask);
        handler.removeCallbacks(connectionPollTask);
    }

    /**
     * Posts the progress tick after tickDelay and the connection poll after 5000 ms, both on the
     * handler made in onCreateView.
     */
    final void scheduleTimeouts() {
        handler.postDelayed(progressTickTask, tickDelay);
        handler.postDelayed(connectionPollTask, 5000);
    }

    /**
     * Closes the fetch from startPairing as successful and sets RESULT_OK, so the calling activity
     * sees a successful setup.
     */
    private void onPairingSucceeded() {
        HomeStructureState.getInstance().finishFetch(true);
        trackEvent(existingThermostat == null ? "Added Zen Thermostats" : "Replaced Existing Thermostat with Zen",
                    buildTitle());
        getActivity().setResult(Activity.RESULT_OK);
    }

    final boolean isReplacing() {
        return existingThermostat != null;
    }

    /**
     * Title used for tracking; while the website child is shown, " (Zen Website)" is appended.
     */
    private String buildTitle() {
        String title = getString(R.string.setup_title_thermostat_zen);
        return flipper.getDisplayedChild() == 0
               ? String.format(Locale.US, "%s (Zen Website)", title)
               : title;
    }

    /**
     * Pass -1 for a new thermostat, matching the check in onCreateView.
     */
    public static ZenSetupFragment newInstance(long zoneId) {
        ZenSetupFragment fragment = new ZenSetupFragment();
        Bundle args = new Bundle();
        args.putLong("zone_id", zoneId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sends the thermostat's Zen setup; a successful reply goes to JsonRefreshCallback.
     */
    void updateThermostat(Thermostat thermostat, Response.ErrorListener errorHandler) {
        NetworkManager.getInstance().enqueue(
            new ZenRequest(
                HubSession.getInstance().getApiUrl(),
                thermostat,
                new JsonRefreshCallback(this),
                errorHandler
            )
        );
    }

    /**
     * Step 1 will not advance with an empty name, because startPairing uses it. In step 3 the
     * button reads Cancel, so it stops the timers and returns to step 2. Any other step moves
     * forward one, for example 2 to 3, which starts pairing.
     */
    final void onNextClicked() {
        if (step == 1 && nameInput.getText().length() == 0) {
            Toast.makeText(getActivity(), R.string.error_thermostat_zen_name_empty, Toast.LENGTH_SHORT).show();
            nameInput.requestFocus();
        } else if (step == 3) {
            cancelTimeouts();
            showStep(step - 1);
        } else {
            showStep(step + 1);
        }
    }

    /**
     * Each case sets only some views and relies on the state left by its neighbouring step; for
     * example, step 3 keeps the title and diagram from step 2.
     */
    void showStep(int newStep) {
        step = newStep;
        switch (step) {
            case 0:
                titleText.setVisibility(View.GONE);
                flipper.setDisplayedChild(0);
                break;
            case 1:
                flipper.setDisplayedChild(1);
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(R.string.setup_thermostat_zen_contents_16);
                secondaryText.setVisibility(View.GONE);
                nameInput.setVisibility(View.VISIBLE);
                diagramImage.setVisibility(View.GONE);
                actionButton.setText(R.string.button_next);
                break;
            case 2:
                nameInput.setVisibility(View.GONE);
                // Resets the bar left indeterminate by the page load, so it can show pairing
                // progress from 0.
                progressBar.setVisibility(View.INVISIBLE);
                progressBar.setIndeterminate(false);
                progressBar.setProgress(0);
                titleText.setText(R.string.setup_thermostat_zen_contents_pair);
                actionButton.setText(R.string.setup_thermostat_zen_pair);
                diagramImage.setVisibility(View.VISIBLE);
                break;
            case 3:
                progressBar.setVisibility(View.VISIBLE);
                actionButton.setText(R.string.button_cancel);
                startPairing();
                break;
            case 4:
                titleText.setText(R.string.setup_thermostat_sensi_contents_23);
                secondaryText.setText(R.string.setup_thermostat_zen_finished);
                secondaryText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                diagramImage.setVisibility(View.GONE);
                actionButton.setText(R.string.button_next);
                break;
            // Final step: records success and closes the activity, so no views change.
            case 5:
                onPairingSucceeded();
                getActivity().finish();
                break;
            default:
                secondaryText.setVisibility(View.GONE);
                actionButton.setText(R.string.button_next);
                actionButton.setEnabled(true);
                break;
        }
    }

    /**
     * Hides the progress, shows the message, and tracks the failure with the current title.
     */
    void showError(String message) {
        dismissProgress();
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        trackEvent("Error Adding Zen Thermostats", buildTitle(),
                            false, new ErrorPair(message));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_thermostat_zen_setup, container, false);


        // Check if we're replacing, and if so find which zone is being replaced
        Bundle args = getArguments();
        if (args != null) {
            // A missing argument or -1 means a new thermostat; otherwise the zone is looked up in
            // the home, which must already be loaded.
            long zoneId = args.getLong("zone_id", -1);
            if (zoneId != -1) {
                Home home = HomeStructureState.getInstance().getData();
                existingThermostat = home.getZone(zoneId);
            }
        }
        titleText = (TextView) view.findViewById(R.id.setup_thermostat_zen_contents);
        secondaryText = (TextView) view.findViewById(R.id.setup_thermostat_zen_contents_secondary);
        diagramImage = (ImageView) view.findViewById(R.id.setup_thermostat_zen_diagram_image);
        actionButton = (Button) view.findViewById(R.id.setup_thermostat_zen_button);
        nameInput = (EditText) view.findViewById(R.id.setup_thermostat_zen_name);
        actionButton.setOnClickListener(new ZenNextClickListener(this));
        progressBar = (ProgressBar) view.findViewById(R.id.setup_thermostat_zen_progress);
        // Tints the progress drawable with the primary color when the bar has one.
        if (progressBar.getProgressDrawable() != null) {
            progressBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.primary),
                                                          PorterDuff.Mode.SRC_IN);
        }
        flipper = (ViewFlipper) view.findViewById(R.id.setup_thermostat_zen_flipper);
        webView = (WebView) view.findViewById(R.id.setup_thermostat_zen_webview);
        String url = "http://zenthermostat.com/install/install.php";
        webView.loadUrl(url);
        // This spinner runs until ZenWebViewClient sees the page finish.
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.VISIBLE);
        webView.setWebViewClient(new ZenWebViewClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        handler = new Handler();
        Home home = HomeStructureState.getInstance().getData();
        // Keeps the largest id, since ids not above the current maximum are skipped; ids 3, 7 and
        // 5 give 7.
        for (ThermostatInfo info : (List<ThermostatInfo>) home.getZoneNames()) {
            if (info.id <= maxZoneId) continue;
            maxZoneId = info.id;
        }
        // Each new view starts with no created zone, so the first pairing attempt creates one.
        createdThermostat = null;
        return view;
    }

    /**
     * Called when the user presses the back button
     *
     * @return True if the event was consumed, false if not
     */
    public boolean onBackPressed() {
        // While the website is shown, back first walks the page history.
        if (flipper.getDisplayedChild() == 0 && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            trackEvent("Tapped Back", buildTitle());
            switch (step) {
                case 0:
                    // Leaving from step 0 deletes any zone this screen created; the request's
                    // callbacks take over from here.
                    if (createdThermostat != null) {
                        NetworkManager.getInstance().enqueue(
                            new DeleteZoneRequest(
                                HubSession.getInstance().getApiUrl(),
                                createdThermostat.id,
                                new JsonFinishCallback(this),
                                new ErrorFinishCallback(this)
                            )
                        );
                    } else {
                        getActivity().finish();
                    }
                    return true;
                // Cancels the pairing timers before returning to the instructions, as the Cancel
                // button does.
                case 3:
                    cancelTimeouts();
                    showStep(step - 1);
                    return true;
                case 4:
                    // At the finished step back is not consumed, so it is left to the host
                    // activity.
                    return false;
                default:
                    // Other steps go back one; for example, step 1 returns to the website at step
                    // 0.
                    showStep(step - 1);
                    return true;
            }
        }
    }
}
