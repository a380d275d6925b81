/*
 * Shows one zone as a central hex thermostat control with up and down buttons above a horizontal,
 * drag-reorderable list of the zone's rooms. onCreateView reads the zone, home, preferences and
 * outdoor status from shared managers, builds the views and registers three read listeners that
 * write new data back into package-visible fields and redraw. onDestroyView nulls view fields and
 * unregisters those listeners. The adapter, listeners and click handlers all read and write these
 * fields directly, so together they form the fragment's shared state.
 */
package com.pelbelia.UI.setup;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.core.ThermostatSync;
import com.pelbelia.UI.format.ItemTouchCallback;
import com.pelbelia.UI.format.ItemTouchListener;
import com.pelbelia.UI.format.SnapshotList;
import com.pelbelia.UI.managers.HomeStructureState;
import com.pelbelia.UI.managers.PreferencesSyncManager;
import com.pelbelia.UI.managers.StatusSyncManager;
import com.pelbelia.UI.model.Home;
import com.pelbelia.UI.model.Room;
import com.pelbelia.UI.model.SystemStatus;
import com.pelbelia.UI.model.Thermostat;
import com.pelbelia.UI.model.Thermostat2;
import com.pelbelia.UI.model.ThermostatSetpoint;
import com.pelbelia.UI.model.TimeZoneOption;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class ZoneFragment extends BaseFragment {
    private static final String EXTRA_TUTORIAL = "thermostat";
    private static final String EXTRA_ZONE_ID = "id";
    RecyclerView.Adapter adapter;
    private Response.Listener thermostatListener = new ThermostatListener(this);
    /**
     * Room list shown by the adapter; setupRecycler and ThermostatListener refill it from the
     * home, ZoneListListener sorts it, and drags reorder it.
     */
    final SnapshotList items = new SnapshotList();
    ImageView hexBackground;
    /**
     * In tutorial mode the hex is hidden and the loading veil never shows.
     */
    private boolean showTutorial;
    private Response.Listener outdoorListener = new OutdoorListener(this);
    private ProgressBar progressBar;
    private ItemTouchHelper.Callback dragHelper;
    Home home;
    RecyclerView recycler;
    View rootView;
    TextView temperatureText;
    long zoneId;
    Thermostat zone;
    private Response.Listener zoneListener = new ZoneListListener(this);
    /**
     * May be null; the adapter, click handlers and drag setup check for that before use.
     */
    Thermostat2 systemPrefs;
    /**
     * This zone's thermostat preference; it is null when the zone has no thermostat or preferences
     * are missing, which shows the progress spinner.
     */
    ThermostatSetpoint zoneState;
    private View veilView;
    private View hexView;
    private ProgressBar temperatureProgress;
    private TextView displayModeText;
    private View upButton;
    private View downButton;
    SystemStatus outdoorState;

    final void updateLoadingViews() {
        // The veil and spinner stay up until preferences are local; tutorial mode hides them
        // regardless.
        if (showTutorial || systemPrefs.isLocal()) {
            this.veilView.setVisibility(View.GONE);
            this.progressBar.setVisibility(View.GONE);
            return;
        }
        this.veilView.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Away takes priority over everything else; after it come off, auto, a known setpoint with
     * arrows, arrows with a spinner while the setpoint is unknown, and finally a bare spinner when
     * no zone state exists.
     */
    final void updateZoneDisplay() {
        if (systemPrefs.away) {
            rootView.setBackgroundResource(R.color.away_veil);
            hexBackground.setBackgroundResource(R.drawable.thermostat_hex_no_arrows);
            displayModeText.setText(R.string.thermostat_mode_display_away);
            temperatureText.setVisibility(View.GONE);
            temperatureProgress.setVisibility(View.GONE);
            upButton.setVisibility(View.GONE);
            downButton.setVisibility(View.GONE);
            displayModeText.setVisibility(View.VISIBLE);
        } else if (zoneState != null) {
            // The text is set even for off and auto, where it stays hidden.
            temperatureText.setText(zoneState.setpoint.toString());
            if ("off".equals(zoneState.modeDisplay)) {
                rootView.setBackgroundResource(R.color.away_veil);
                hexBackground.setBackgroundResource(R.drawable.thermostat_hex_no_arrows);
                displayModeText.setText(R.string.thermostat_mode_display_off);
                temperatureText.setVisibility(View.GONE);
                temperatureProgress.setVisibility(View.GONE);
                upButton.setVisibility(View.GONE);
                downButton.setVisibility(View.GONE);
                displayModeText.setVisibility(View.VISIBLE);
            } else {
                rootView.setBackgroundResource(android.R.color.transparent);
                if ("auto".equals(zoneState.modeDisplay)) {
                    hexBackground.setBackgroundResource(R.drawable.thermostat_hex_no_arrows);
                    displayModeText.setText(R.string.thermostat_mode_display_auto);
                    temperatureText.setVisibility(View.GONE);
                    temperatureProgress.setVisibility(View.GONE);
                    upButton.setVisibility(View.GONE);
                    downButton.setVisibility(View.GONE);
                    displayModeText.setVisibility(View.VISIBLE);
                } else if (zoneState.hasSetpoint) {
                    hexBackground.setBackgroundResource(R.drawable.thermostat_hex_with_arrows);
                    temperatureText.setVisibility(View.VISIBLE);
                    temperatureProgress.setVisibility(View.GONE);
                    upButton.setVisibility(View.VISIBLE);
                    downButton.setVisibility(View.VISIBLE);
                    displayModeText.setVisibility(View.GONE);
                } else {
                    hexBackground.setBackgroundResource(R.drawable.thermostat_hex_with_arrows);
                    temperatureText.setVisibility(View.GONE);
                    temperatureProgress.setVisibility(View.VISIBLE);
                    upButton.setVisibility(View.VISIBLE);
                    downButton.setVisibility(View.VISIBLE);
                    displayModeText.setVisibility(View.GONE);
                }
            }
        } else {
            // The buttons and hex artwork are left as they were in this case.
            rootView.setBackgroundResource(android.R.color.transparent);
            temperatureText.setVisibility(View.GONE);
            temperatureProgress.setVisibility(View.VISIBLE);
            displayModeText.setVisibility(View.GONE);
        }
    }

    final void logAdjustment() {
        // Logs the hour of day in the home's time zone, or the device zone when the home has none,
        // unless the thermostat sync reports its hourly limit.
        if (!ThermostatSync.getInstance().isHourlyLimited()) {
            TimeZoneOption timeZone = home.timeZone;
            Calendar c = Calendar.getInstance(timeZone == null ? TimeZone.getDefault() : timeZone.zone);
            trackEvent("Adjusted Thermostat Temperature", new Pair("Hour of Day", c.get(Calendar.HOUR_OF_DAY)));
        }
    }

    /**
     * Shared by the adapter's rows so that moves during a drag mark sync as fetching.
     */
    View.OnTouchListener touchListener = new TouchActivityListener(this);

    /**
     * Fragment arguments survive recreation, so onCreateView reads the zone id and tutorial flag
     * back from them.
     */
    public static ZoneFragment newInstance(long zoneId, boolean showTutorial) {
        ZoneFragment fragment = new ZoneFragment();
        Bundle args = new Bundle();
        args.putLong(EXTRA_ZONE_ID, zoneId);
        args.putBoolean(EXTRA_TUTORIAL, showTutorial);
        fragment.setArguments(args);
        return fragment;
    }

    private void setupRecycler() {
        if (recycler != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recycler.setLayoutManager(layoutManager);
            // Without a home the list starts empty and is filled when ThermostatListener receives
            // one.
            List<Room> rooms = this.home == null ? new ArrayList<Room>() : this.home.getRoomsForZone(this.zoneId);
            this.items.setList(rooms);
            this.adapter = new ZoneAdapter(this);
            recycler.setAdapter(this.adapter);
            setupDragHelper();
        }
    }

    final void setupDragHelper() {
        // Needs preferences because drops update room positions; the null check on dragHelper
        // stops a second attachment, since both setupRecycler and ZoneListListener call this.
        if (systemPrefs != null && dragHelper == null) {
            dragHelper = new ItemTouchCallback((ItemTouchListener) adapter);
            new ItemTouchHelper(this.dragHelper).attachToRecyclerView(this.recycler);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            zoneId = bundle.getLong(EXTRA_ZONE_ID);
            zone = HomeStructureState.getInstance().getData().getZone(zoneId);
            showTutorial = bundle.getBoolean(EXTRA_TUTORIAL);
        }
        View view = inflater.inflate(R.layout.fragment_zone, container, false);
        home = HomeStructureState.getInstance().getData();
        systemPrefs = PreferencesSyncManager.getInstance().getData();
        // A zone without a thermostat has no thermostat prefs.
        this.zoneState = (this.systemPrefs == null || zone.thermostatInfo == null) ? null : this.systemPrefs.findThermostatPref(zone.thermostatInfo.id);
        outdoorState = StatusSyncManager.getInstance().getData();
        rootView = view.findViewById(R.id.home_frame);
        veilView = view.findViewById(R.id.zone_veil);
        progressBar = (ProgressBar) view.findViewById(R.id.zone_progress);
        // The indeterminate spinners are tinted with the primary colour when they have a drawable.
        if (this.progressBar.getIndeterminateDrawable() != null) {
            this.progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.primary), PorterDuff.Mode.SRC_IN);
        }
        hexView = view.findViewById(R.id.zone_hex);
        hexBackground = (ImageView) view.findViewById(R.id.zone_hex_background);
        temperatureText = (TextView) view.findViewById(R.id.zone_temperature);
        temperatureProgress = (ProgressBar) view.findViewById(R.id.zone_temperature_progress);
        if (temperatureProgress.getIndeterminateDrawable() != null) {
            temperatureProgress.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.primary), PorterDuff.Mode.SRC_IN);
        }
        displayModeText = (TextView) view.findViewById(R.id.zone_display_mode);
        upButton = view.findViewById(R.id.zone_up_button);
        downButton = view.findViewById(R.id.zone_down_button);
        upButton.setOnClickListener(new ZoneUpClickListener(this));
        downButton.setOnClickListener(new ZoneDownClickListener(this));
        // The hex is drawn now only when local preferences exist; otherwise ZoneListListener draws
        // it when they arrive.
        if (systemPrefs != null && systemPrefs.isLocal()) {
            updateZoneDisplay();
        }
        recycler = (RecyclerView) view.findViewById(R.id.recycler);
        // The recycler is set up after the preferences and home are read, because the adapter and
        // drag helper use them.
        setupRecycler();
        updateLoadingViews();
        // Listeners are registered only after the views exist, because their callbacks write to
        // these views.
        PreferencesSyncManager.getInstance().addReadListener(zoneListener);
        StatusSyncManager.getInstance().addReadListener(outdoorListener);
        HomeStructureState.getInstance().addReadListener(thermostatListener);
        // Demo mode skips the network refresh and shows only the cached structure.
        if (!HubSession.demoMode) {
            HomeStructureState.getInstance().refreshWithDefaults();
        }
        // INVISIBLE hides the hex in tutorial mode but keeps its space in the layout.
        hexView.setVisibility(showTutorial ? View.INVISIBLE : View.VISIBLE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rows rebind on return so they reflect data that changed while the fragment was paused.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        // The listeners check these fields for null to tell whether a view exists.
        recycler = null;
        adapter = null;
        rootView = null;
        hexBackground = null;
        temperatureText = null;
        PreferencesSyncManager.getInstance().removeReadListener(zoneListener);
        HomeStructureState.getInstance().removeReadListener(thermostatListener);
        StatusSyncManager.getInstance().removeReadListener(outdoorListener);
        super.onDestroyView();
    }
}
