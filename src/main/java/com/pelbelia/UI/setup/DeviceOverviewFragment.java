/*
 * Shows the home's thermostats, rooms, sensors and vents in an expandable list built by
 * DeviceListAdapter, and runs a status sync through StatusSyncManager when the view is made and
 * whenever refresh() is called. The sync listeners are registered before the first refresh and
 * removed in onDestroyView. allDevicesReady checks that the latest status holds a reported time
 * for every device, and openTroubleshooting starts the troubleshooting screen for one device with
 * a shared-element transition. The done button is disabled while a sync runs and uses
 * ReloadClickListener for its taps.
 */
package com.pelbelia.UI.setup;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.android.volley.Response;
import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.activities.DeviceTroubleshootingActivity;
import com.pelbelia.UI.api.HubErrorHandler;
import com.pelbelia.UI.managers.HomeStructureState;
import com.pelbelia.UI.managers.StatusSyncManager;
import com.pelbelia.UI.model.Home;
import com.pelbelia.UI.model.Room;
import com.pelbelia.UI.model.Sensor;
import com.pelbelia.UI.model.SensorStatus;
import com.pelbelia.UI.model.SystemStatus;
import com.pelbelia.UI.model.Thermostat;
import com.pelbelia.UI.model.ThermostatStatus;
import com.pelbelia.UI.model.Vent;
import com.pelbelia.UI.model.VentStatus;

/**
 * Lists devices and enables troubleshooting once a status sync returns; refresh() does nothing
 * while the status sync it started is still running.
 */
public class DeviceOverviewFragment extends CheckableFragment {
    private ExpandableListView listView;
    /**
     * A snapshot of the home taken once in onCreateView. refresh() re-syncs statuses but does not
     * reload this object.
     */
    Home home;
    DeviceListAdapter overviewAdapter;
    Button doneButton;
    boolean isLoaded = false;
    boolean refreshing = false;
    boolean hasTroubleshooting = false;
    /**
     * Set through setCallback. It stays null until the host calls that method.
     */
    Reloadable callback;
    private Response.Listener loadListener = new LoadSuccessCallback(this);
    private HubErrorHandler loadErrorListener = new LoadErrorCallback(this);

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    /**
     * Returns false when no status has arrived yet. Otherwise it returns false at the first device
     * without a status or without remoteTime. Thermostats without thermostatInfo and null sensor
     * or vent entries are skipped. For example, one sensor whose status has a null remoteTime
     * makes the result false. home must already be set by onCreateView.
     */
    final boolean allDevicesReady() {
        SystemStatus systemStatus = StatusSyncManager.getInstance().getData();
        if (systemStatus != null) {
            for (Thermostat thermostat : home.getZones()) {
                if (thermostat.thermostatInfo != null) {
                    ThermostatStatus thermostatStatus;
                    if (systemStatus == null) {
                        thermostatStatus = null;
                    } else {
                        thermostatStatus = systemStatus.getThermostatStatus(thermostat.thermostatInfo.id);
                    }
                    if (thermostatStatus == null || thermostatStatus.remoteTime == null) {
                        return false;
                    }
                }
            }
            for (Room room : home.getRooms()) {
                for (Sensor sensor : room.getSensors()) {
                    if (sensor != null) {
                        SensorStatus sensorStatus = systemStatus.getSensorStatus(sensor.id);
                        if (sensorStatus == null || sensorStatus.remoteTime == null) {
                            return false;
                        }
                    }
                }
                for (Vent vent : room.getVents()) {
                    if (vent != null) {
                        VentStatus ventStatus = systemStatus.getVentStatus(vent.id);
                        if (ventStatus == null || ventStatus.remoteTime == null) {
                            return false;
                        }
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * The "device_type" extra is 2 for a Sensor, 3 for a Vent, 1 for a Thermostat and 0 for the
     * Home, which sends no id. Any other object gets no type extra. The tapped view is the shared
     * element for the transition.
     */
    void openTroubleshooting(View view, Object obj) {
        Intent intent = new Intent(getActivity(), DeviceTroubleshootingActivity.class);
        if (obj instanceof Sensor) {
            Sensor sensor = (Sensor) obj;
            intent.putExtra("device_type", 2);
            intent.putExtra("id", sensor.id);
        } else if (obj instanceof Vent) {
            Vent vent = (Vent) obj;
            intent.putExtra("device_type", 3);
            intent.putExtra("id", vent.id);
        } else if (obj instanceof Thermostat) {
            Thermostat thermostat = (Thermostat) obj;
            intent.putExtra("device_type", 1);
            intent.putExtra("id", thermostat.id);
        } else if (obj instanceof Home) {
            intent.putExtra("device_type", 0);
        }
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), view, getString(R.string.transition_device_troubleshooting));
        ActivityCompat.startActivity(getActivity(), intent, options.toBundle());
    }

    public void refresh() {
        // The guard ignores calls while a sync runs; the status callbacks clear the flag.
        if (!refreshing) {
            refreshing = true;
            overviewAdapter.notifyDataSetChanged();
            listView.smoothScrollToPosition(0);
            // Stays disabled until the sync callbacks turn it back on.
            doneButton.setEnabled(false);
            StatusSyncManager.getInstance().refreshWithDefaults();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_device_overview, container, false);
        listView = (ExpandableListView) v.findViewById(R.id.device_overview_list);
        doneButton = (Button) v.findViewById(R.id.device_overview_button);
        home = HomeStructureState.getInstance().getData();
        overviewAdapter = new DeviceListAdapter(this);
        listView.setAdapter(overviewAdapter);
        doneButton.setOnClickListener(new ReloadClickListener(this));
        // Registered before refresh() starts the sync, so its result is not missed.
        StatusSyncManager.getInstance().addReadListener(loadListener);
        StatusSyncManager.getInstance().addErrorListener(loadErrorListener);
        refresh();
        return v;
    }

    public void setCallback(Reloadable reloadable) {
        callback = reloadable;
    }

    @Override
    public void onDestroyView() {
        // Mirrors the registrations in onCreateView.
        StatusSyncManager.getInstance().removeReadListener(loadListener);
        StatusSyncManager.getInstance().removeErrorListener(loadErrorListener);
        super.onDestroyView();
    }
}
