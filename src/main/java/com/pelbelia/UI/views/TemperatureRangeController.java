/*
 * Binds a range bar and two labels in a parent view to the away temperature range. updateLabels
 * loads the bar from the cached thermostat, clamped to the bar's span, and installs a
 * RangeChangeListener that records pending targets and the change time. applySetpoints saves
 * pending targets: in demo mode only locally, otherwise through an away range request whose
 * RangeSaveCallback updates the cache and clears the targets. isChangeSettled lets callers wait
 * until pins have stopped moving.
 */
package com.pelbelia.UI.views;

import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.appyvet.rangebar.RangeBar;
import com.pelbelia.UI.api.RequestFactory;
import com.pelbelia.UI.api.request.AwayTempRangeRequest;
import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.core.NetworkManager;
import com.pelbelia.UI.format.ItemActionListener;
import com.pelbelia.UI.managers.PreferencesSyncManager;
import com.pelbelia.UI.model.Settings;
import com.pelbelia.UI.model.Temperature;
import com.pelbelia.UI.model.Thermostat2;
import com.ecoventsystems.pelbelia.R;

import org.json.JSONObject;

public class TemperatureRangeController {
    private RangeBar rangeBar;
    RangeBar.OnRangeBarChangeListener changeListener;
    TextView heatLabel, coolLabel;
    /**
     * -1 in either field means no pending value; once set, each holds the result of
     * Temperature.toCelsius from the listener.
     */
    double heatTarget = -1, coolTarget = -1;
    /**
     * Set by RangeSaveCallback after its first save so the tracking event is sent only once.
     */
    boolean rangeChanged = false;
    /**
     * Time in ms of the last pin move; 0 means no move since applySetpoints last ran.
     */
    long lastChangeTime = 0;

    public TemperatureRangeController(final View parent) {
        this(parent, null);
    }

    public TemperatureRangeController(final View parent, RangeBar.OnRangeBarChangeListener changeListener) {
        this.changeListener = changeListener;
        rangeBar = (RangeBar) parent.findViewById(R.id.settings_temperature_range_seek_bar);
        heatLabel = (TextView) parent.findViewById(R.id.settings_temperature_range_min);
        coolLabel = (TextView) parent.findViewById(R.id.settings_temperature_range_max);

        rangeBar.setTickHeight(0);

        updateLabels();
    }

    /**
     * Drops the view references so later updateLabels calls return early. Pending targets and
     * flags are kept.
     */
    public void reset() {
        rangeBar = null;
        heatLabel = null;
        coolLabel = null;
        changeListener = null;
    }

    /**
     * Clears lastChangeTime first, so isChangeSettled is false afterwards. In demo mode, pending
     * targets are written into the cached thermostat and the callback gets an empty JSONObject
     * even when nothing was pending. Otherwise a request goes out only when a target is pending,
     * and callback runs from RangeSaveCallback after success; with nothing pending no callback is
     * made.
     */
    public synchronized void applySetpoints(final ItemActionListener notifier, final Response.Listener callback, final Response.ErrorListener errorListener) {
        lastChangeTime = 0;
        if (HubSession.demoMode) {
            if (hasPendingChange()) {
                // Apply changes locally only
                Thermostat2 toSet = PreferencesSyncManager.getInstance().getData();
                toSet.getAwayTempLow().setDegreesInUnit(heatTarget, true);
                toSet.getAwayTempHigh().setDegreesInUnit(coolTarget, true);
                updateLabels();
            }
            if (callback != null) {
                callback.onResponse(new JSONObject());
            }
        } else {
            Response.Listener saveHandler = new RangeSaveCallback(this, notifier, callback);

            if (hasPendingChange()) {
                // Send the new range
                PreferencesSyncManager.getInstance().markFetching();

                AwayTempRangeRequest request = new AwayTempRangeRequest(heatTarget, coolTarget);
                NetworkManager.getInstance().enqueue(RequestFactory.createRequest(request, saveHandler, errorListener));
            }
        }
    }

    /*
        Refresh the range bar and labels from the current thermostat settings
    */
    public void updateLabels() {
        if (rangeBar == null || heatLabel == null || coolLabel == null) {
            // Views have been released
            return;
        }

        // Starting values only; both unit branches below overwrite them.
        int heat = 10, cool = 38;
        Thermostat2 thermostat = PreferencesSyncManager.getInstance().getData();
        // Detached while the pins are set in code, so any callback from setting them cannot record
        // a pending change or stamp lastChangeTime.
        rangeBar.setOnRangeBarChangeListener(null);
        // In Celsius the bar spans 10 to 38 with defaults 13 and 30, otherwise
        // Fahrenheit bounds from Temperature.
        if (Settings.getInstance().isCelsius()) {
            rangeBar.setTickStart(10f);
            rangeBar.setTickEnd(38f);
            heat = 13;
            cool = 30;
            // Stored degrees are used as Celsius and truncated by the int cast, so 21.8 shows as
            // 21.
            if (thermostat != null && thermostat.isLocal()) {
                heat = (int) thermostat.getAwayTempLow().getDegrees();
            }
            if (thermostat != null && thermostat.isLocal()) {
                cool = (int) thermostat.getAwayTempHigh().getDegrees();
            }
            // Only heat's lower bound and cool's upper bound are clamped; a stored low of 7
            // becomes 10.
            if (heat < 10) {
                heat = 10;
            }
            if (cool > 38) {
                cool = 38;
            }
        } else {
            rangeBar.setTickEnd(Temperature.unboundedMaxF);
            rangeBar.setTickStart(Temperature.thermostatMinF);
            heat = Temperature.relativeMinF;
            cool = Temperature.roomMaxF;
            if (thermostat != null && thermostat.isLocal()) {
                // Degrees are converted to Fahrenheit and rounded, so 72.9 shows as 73.
                heat = (int) Math.round(Temperature.toFahrenheit(thermostat.getAwayTempLow().getDegrees(), true));
            }
            if (thermostat != null && thermostat.isLocal()) {
                cool = (int) Math.round(Temperature.toFahrenheit(thermostat.getAwayTempHigh().getDegrees(), true));
            }
            // As in Celsius, only heat is raised to the bar's start and only cool is lowered to
            // its end.
            if (heat < Temperature.thermostatMinF) {
                heat = Temperature.thermostatMinF;
            }
            if (cool > Temperature.unboundedMaxF) {
                cool = Temperature.unboundedMaxF;
            }
        }
        heatLabel.setText(String.format("Heat to %d", heat));
        coolLabel.setText(String.format("Cool to %d", cool));

        rangeBar.setRangePinsByValue(heat, cool);

        // A new listener is attached on each refresh, only after the pins are placed.
        rangeBar.setOnRangeBarChangeListener(new RangeChangeListener(this));
    }

    public boolean hasPendingChange() {
        // True when either target is set. A one-pin move sets both, because the listener always
        // writes both targets.
        return (heatTarget != -1 || coolTarget != -1);
    }

    public synchronized boolean isRecentlyChanged() {
        return (lastChangeTime > 0);
    }

    /**
     * For a move at time T this is true from T + 2001 ms until applySetpoints resets
     * lastChangeTime to 0.
     */
    public synchronized boolean isChangeSettled() {
        // The last moment of time with a change is more than 2 seconds ago
        return (lastChangeTime + 2000 < System.currentTimeMillis()) && isRecentlyChanged();
    }
}
