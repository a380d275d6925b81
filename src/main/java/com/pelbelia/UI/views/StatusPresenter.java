/*
 * Keeps a status panel's text and progress bar in step with preferences syncing. The constructor
 * finds the bar and text, shows any current status, registers a StatusListener and hides the root
 * view. onPrefsUpdated starts ProgressStepper creeping toward 30, and onPrefsSyncing jumps to 30
 * and starts ProgressFinisher climbing to 100. onPrefsSynced or onPrefsError store finalStatus and
 * shorten the delay so the climb ends fast. showFinalStatus resets the bar to 0, which tells the
 * other callbacks that no sync is showing.
 */
package com.pelbelia.UI.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.core.RoomPrefsListener;
import com.pelbelia.UI.managers.HomeStructureState;
import com.pelbelia.UI.managers.PreferencesSyncManager;
import com.pelbelia.UI.managers.StatusSyncManager;
import com.pelbelia.UI.model.SystemStatus;
import com.pelbelia.UI.model.Thermostat;
import com.pelbelia.UI.model.ZoneStatus;
import com.ecoventsystems.pelbelia.R;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Display the HVAC status text and drive the status progress bar while preferences sync.
 *
 */
public class StatusPresenter implements RoomPrefsListener {
    View rootView;
    MaterialProgressBar progressBar;
    Handler handler;
    /**
     * Milliseconds between ProgressFinisher steps. It is set from timeoutMillis when syncing
     * starts and dropped to 10 once a result is known.
     */
    long tickDelay;
    /**
     * With 15000 ms over 70 steps, each step waits 15000 / 70 = 214 ms after integer division, so
     * a full climb takes about 15 seconds.
     */
    private long timeoutMillis = 15000;
    TextView contentsText;
    /**
     * Text for showFinalStatus to display; null or empty there shows the error string.
     */
    String finalStatus = null;
    private Response.Listener statusListener = new StatusListener(this);
    /**
     * Both tickers read and write this presenter's fields and post on its handler, which must be
     * set before either one runs.
     */
    Runnable slowTicker = new ProgressStepper(this);
    Runnable finishTicker = new ProgressFinisher(this);

    public StatusPresenter(View rootView, Handler handler) {
        this.rootView = rootView;
        progressBar = (MaterialProgressBar) rootView.findViewById(R.id.system_status_progress);
        // The progress drawable may be null, so the primary-color tint is applied only when one
        // exists.
        if (progressBar.getProgressDrawable() != null) {
            progressBar.getProgressDrawable().setColorFilter(rootView.getResources().getColor(R.color.primary), PorterDuff.Mode.SRC_IN);
        }
        contentsText = (TextView) rootView.findViewById(R.id.system_status_contents);
        String text = getStatusText();
        // An empty status leaves the layout's own text in place.
        if (!TextUtils.isEmpty(text)) {
            contentsText.setText(text);
        }
        this.handler = handler;
        StatusSyncManager.getInstance().addReadListener(statusListener);
        this.rootView.setVisibility(View.GONE);
    }

    /**
     * Show or hide the status view with the given visibility.
     *
     * @hide
     */
    public void hideStatus(int visibility) {
        rootView.setVisibility(visibility);
    }

    final String getStatusText() {
        return buildStatusText(rootView.getContext());
    }

    /**
     * Returns null when there is nothing to show. Each zone with a non-empty modeTransition adds
     * to that transition's count and appends a line of the zone name and its status text. For
     * example, three zones sharing one transition give a count of one key, so the result is
     * "Central" plus the first non-empty zone status. Two different transitions give the per-zone
     * lines joined by newlines.
     */
    public static String buildStatusText(final Context context) {
        String toShow;
        if (HubSession.demoMode) {
            toShow = context.getString(R.string.system_status_contents_demo);
        } else {
            SystemStatus status = StatusSyncManager.getInstance().getData();
            if (status != null) {
                List<Thermostat> zones = HomeStructureState.getInstance().getData().getZones();
                HashMap<String, Integer> statusCount = new HashMap<>();
                StringBuilder zoneStatusText = new StringBuilder();
                String centralStatus = null;
                for (Thermostat zone : zones) {
                    ZoneStatus zoneStatus = status.getAlgorithmStatus(zone.id);
                    if (zoneStatus != null && !TextUtils.isEmpty(zoneStatus.modeTransition)) {
                        if (statusCount.containsKey(zoneStatus.modeTransition)) {
                            statusCount.put(zoneStatus.modeTransition, statusCount.get(zoneStatus.modeTransition) + 1);
                        } else {
                            statusCount.put(zoneStatus.modeTransition, 1);
                        }
                        String thisStatus = zoneStatus.statusText(context, PreferencesSyncManager.getInstance().getData());
                        zoneStatusText.append(zone.toString()).append(' ').append(thisStatus).append("\n");

                        // Keeps the first non-empty zone status; later zones never overwrite it.
                        if (TextUtils.isEmpty(centralStatus) && !TextUtils.isEmpty(thisStatus)) {
                            centralStatus = String.format(Locale.US, "Central %s", thisStatus);
                        }
                    }
                }

                // With one key but every zone status empty, centralStatus stays null and null is
                // returned.
                switch (statusCount.keySet().size()) {
                    case 0:
                        // No status to show
                        toShow = null;
                        break;
                    case 1:
                        // Everything the same, tell the user
                        toShow = centralStatus;
                        break;
                    default:
                        // Mixed state, call it out by zone
                        toShow = zoneStatusText.toString().trim();
                        break;
                }
            } else {
                // With no status data yet, a refresh is requested and nothing is shown. The
                // registered StatusListener can rebuild the text on a later response.
                StatusSyncManager.getInstance().refreshWithDefaults();
                toShow = null;
            }
        }
        return toShow;
    }

    public void release() {
        StatusSyncManager.getInstance().removeReadListener(statusListener);
        // Only pending finisher steps are removed here; the status listener is unregistered first.
        handler.removeCallbacks(finishTicker);
    }

    /**
     * When fetching preferences, update progress appropriately.
     */
    @Override
    public void onPrefsSyncing() {
        // Show an early sign of life
        synchronized (progressBar) {
            // Progress only moves up: if the finisher is already past 30, the bar and the text are
            // left alone.
            if (progressBar.getProgress() <= 30) {
                contentsText.setText(R.string.thermostat_status_working);
                progressBar.setProgress(30);
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        // Spread the remaining 70 progress steps over the timeout
        tickDelay = timeoutMillis / 70;
        // Clears any result from an earlier sync so old text is not shown when the bar reaches
        // 100.
        finalStatus = null;

        // Set progress to look like something is running here
        finishTicker.run();
    }

    /**
     * Start the progress bar if it is not running yet.
     */
    @Override
    public void onPrefsUpdated() {
        synchronized (progressBar) {
            // The slow creep starts only from an idle bar, so a running sync is not disturbed.
            if (progressBar.getProgress() == 0) {
                contentsText.setText(R.string.thermostat_status_working);
                // Runs the first step on the calling thread; ProgressStepper then reposts itself
                // until 30.
                slowTicker.run();
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Show the current status once the progress completes.
     */
    @Override
    public void onPrefsSynced() {
        // The status text is stored in finalStatus and shown when the bar reaches 100.
        finalStatus = getStatusText();
        advanceProgress();
    }

    @Override
    public void onPrefsError(String error) {
        // The error text becomes finalStatus; an empty error falls back to the generic error
        // string.
        finalStatus = error;
        advanceProgress();
    }

    private void advanceProgress() {
        synchronized (progressBar) {
            // While the bar is still climbing, a 10 ms delay makes the remaining steps fast, for
            // example 70 steps in about 0.7 s. Once the bar is at 100 the finisher has stopped
            // posting, so the result is shown here instead.
            if (progressBar.getProgress() < 100) {
                tickDelay = 10;
            } else {
                showFinalStatus();
            }
        }
    }

    final void showFinalStatus() {
        // Looks like the progress meter has already finished, so remove the progress meter
        progressBar.setProgress(0);
        progressBar.setVisibility(View.GONE);

        if (TextUtils.isEmpty(finalStatus)) {
            contentsText.setText(R.string.system_status_contents_error);
        } else {
            contentsText.setText(finalStatus);
        }
    }

}
