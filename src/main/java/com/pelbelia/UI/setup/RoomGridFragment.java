/*
 * Drives the home screen from three shared data singletons: home structure, thermostat preferences
 * and system status. onCreateView snapshots their data, binds the views and registers read
 * listeners. Those listeners (ThermostatCallback, RoomsCallback, SettingsCallback) write new data
 * into this fragment's fields and refresh the adapters, and onDestroyView unregisters them. Scene
 * taps go through showSceneConfirm, a dialog and activateScene, which either changes local data in
 * demo mode or sends a request whose callbacks update the preferences singleton. Vacant-range
 * edits reach the Hub through updateVacantRange, either on leaving (isAvailable) or after
 * VeilCheckRunnable sees the range settle.
 */
package com.pelbelia.UI.setup;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.activities.ScenesActivity;
import com.pelbelia.UI.adapters.HorizontalSceneAdapter;
import com.pelbelia.UI.api.RequestFactory;
import com.pelbelia.UI.api.request.ActiveSceneRequest;
import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.core.NetworkManager;
import com.pelbelia.UI.core.RoomPrefsSync;
import com.pelbelia.UI.format.ItemTouchCallback;
import com.pelbelia.UI.format.ItemTouchListener;
import com.pelbelia.UI.format.SnapshotList;
import com.pelbelia.UI.managers.HomeStructureState;
import com.pelbelia.UI.managers.PreferencesSyncManager;
import com.pelbelia.UI.managers.StatusSyncManager;
import com.pelbelia.UI.model.Home;
import com.pelbelia.UI.model.Room;
import com.pelbelia.UI.model.RoomSettings;
import com.pelbelia.UI.model.Schedule;
import com.pelbelia.UI.model.SystemStatus;
import com.pelbelia.UI.model.Thermostat;
import com.pelbelia.UI.model.Thermostat2;
import com.pelbelia.UI.model.ThermostatSetpoint;
import com.pelbelia.UI.views.StatusPresenter;
import com.pelbelia.UI.views.TemperatureRangeController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Fragment showing the room grid, the scene strip and the home/away controls. Its views are set up
 * in onCreateView() and cleared in onDestroyView(), so callbacks that arrive between those calls
 * must check for null views.
 */
public class RoomGridFragment extends CheckableFragment {

    /**
     * Wait in milliseconds between checks of whether the vacant range has settled: 4000 ms is 4
     * seconds.
     */
    private static final long VEIL_REFRESH_DELAY = 4000L;

    /**
     * Null before onCreateView and after onDestroyView, so every callback checks it before
     * notifying.
     */
    RecyclerView.Adapter roomAdapter;
    SwitchCompat homeSwitch;
    RecyclerView roomRecycler;
    TemperatureRangeController rangeView;
    /**
     * Non-null means a drag helper has been attached, so attachDragHelper uses it as a once-only
     * guard.
     */
    private ItemTouchHelper.Callback dragCallback;

    View awayRangeView, homeFrame, awayBar;

    /**
     * Host set through setListener. onCreateView marks it busy and onResume hides its cool control
     * while a sync is pending.
     */
    ThermostatCallbacks listener;

    RecyclerView sceneRecycler;
    HorizontalSceneAdapter sceneAdapter;
    View scheduleTutorialVeil, scheduleTutorial, scheduleTutorialDismiss;

    /**
     * These three are snapshots taken in onCreateView. Read callbacks overwrite them, so they can
     * be newer than what the views show.
     */
    Thermostat2 thermostat;
    Home home;
    SystemStatus homeSettings;

    private View thermostatOffView;

    private View veil;
    private ProgressBar progressBar;

    private View signOutView;

    private StatusPresenter systemStatusView;
    /**
     * Created in onCreateView and nulled in onDestroyView. It is shared with StatusPresenter and
     * carries the delayed veil checks.
     */
    private Handler handler;

    /**
     * Backs the room adapter. Callbacks re-sort it in place, so the adapter needs a notifyDataSetChanged() after each
     * sort.
     */
    final SnapshotList roomItems = new SnapshotList();
    /**
     * Id of the scene the strip last scrolled to, -1 before any scene has been remembered.
     */
    private long lastSceneId = -1L;

    /**
     * These three are kept in fields so that the same instances added to the singletons in
     * onCreateView can be removed in onDestroyView.
     */
    Response.Listener thermostatCallback = new ThermostatCallback(this);
    private Response.Listener roomsCallback = new RoomsCallback(this);
    private Response.Listener settingsCallback = new SettingsCallback(this);

    //Marks preferences as fetching while the user is dragging.
    View.OnTouchListener touchListener = new TouchPauseListener(this);

    /**
     * Fills the grid from the current home and uses an empty list when home is null. Does nothing
     * until roomRecycler is bound.
     */
    private void initRoomGrid () {
        if (roomRecycler != null) {
            roomRecycler.setLayoutManager(new GridLayoutManager(getActivity(), columnCount()));
            List<Room> roomList = home == null ? new ArrayList<Room>() : home.getRooms();
            roomItems.setList(roomList);
            roomAdapter = new RoomsAdapter(this);
            roomRecycler.setAdapter(roomAdapter);
            // Attaches nothing yet if no thermostat has been read. ThermostatCallback calls
            // attachDragHelper again later.
            attachDragHelper();
        }
    }

    final void attachDragHelper () {
        if (thermostat != null && dragCallback == null) {
            // The cast requires roomAdapter to implement ItemTouchListener, so initRoomGrid must
            // have created the adapter first.
            dragCallback = new ItemTouchCallback((ItemTouchListener) roomAdapter);
            ItemTouchHelper touchHelper = new ItemTouchHelper(dragCallback);
            touchHelper.attachToRecyclerView(roomRecycler);
        }
    }

    /**
     * Fits as many 106 dp columns as the width allows, truncated and capped at 3. For example,
     * 1080 px at density 3.0 is 360 dp, and 360 / 106 ≈ 3.4 gives 3 columns. A width of 300 dp
     * gives 2.83, which truncates to 2.
     */
    private int columnCount () {
        DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
        float dp = metrics.widthPixels / metrics.density;
        float columnWidth = 106;
        return (int)Math.min(3, dp / columnWidth);
    }

    /**
     * Show/hide the setpoint adjustment section.
     */
    final void updateViewState () {
        // Returns early until the views exist, because thermostat callbacks can arrive before
        // onCreateView() or after onDestroyView().
        if (thermostatOffView == null || systemStatusView == null ||
            veil == null || progressBar == null) {
            return;
        }
        // A local thermostat shows either the off panel or the status, with no veil. A non-local
        // one gets the veil and spinner over the grid whatever its mode.
        if (thermostat.isLocal()) {
            // Comparing from the literal sends a null mode to the else branch.
            if ("off".equals(thermostat.mode)) {
                thermostatOffView.setVisibility(View.VISIBLE);
                systemStatusView.hideStatus(View.GONE);
            }
            else {
                thermostatOffView.setVisibility(View.GONE);
                systemStatusView.hideStatus(View.VISIBLE);
            }
            veil.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
        else {
            thermostatOffView.setVisibility(View.GONE);
            systemStatusView.hideStatus(View.VISIBLE);
            veil.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each call posts a new runnable. VeilCheckRunnable calls this again while the range is still
     * changing, so the checks repeat every 4 seconds until the range settles. handler is null
     * after onDestroyView.
     */
    final void scheduleVeilCheck () {
        handler.postDelayed(new VeilCheckRunnable(this), VEIL_REFRESH_DELAY);
    }

    /***************** Scene Listeners *****************/

    //(null parameter) triggers Add Scene action.
    void showSceneConfirm (final Schedule scene) {
        if (scene == null) {
            FragmentActivity activity = getActivity();
            Intent intent = new Intent(activity, ScenesActivity.class);
            intent.putExtra("newScene", true);
            startActivity(intent);
            return;
        }

        //Active scene clicked. Only tell the user.
        Schedule activeScene = thermostat.getCurrentScene();
        // Scenes are matched by their id. Asking to activate the scene that is already active
        // only shows a toast.
        if (activeScene != null && activeScene.id == scene.id) {
            String text = String.format(Locale.US, "%s is the active scene.", scene.toString());
            Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated without a parent because the dialog supplies one through setView.
        View view = inflater.inflate(R.layout.dialog_scene_confirm, null, false);

        TextView dialogTitle = (TextView) view.findViewById(R.id.dialog_message);
        dialogTitle.setText(String.format(Locale.US, "Are you sure you'd like to turn the %s scene ON?",
                scene.toString().toUpperCase(Locale.US)));

        LinearLayout list = (LinearLayout) view.findViewById(R.id.scene_room_list);
        // An off scene lists a single thermostat-off row instead of per-room setpoints.
        if (scene.mode.equals("off")) {
            View rowView = inflater.inflate(R.layout.row_scene_dialog_room, list, false);
            TextView text = (TextView) rowView.findViewById(R.id.room_name);
            text.setText(R.string.scene_activate_thermostat);
            text = (TextView) rowView.findViewById(R.id.room_temperature);
            text.setText(R.string.scene_activate_thermostat_off);
            list.addView(rowView);
        }
        else {
            int defaultColor = getResources().getColor(R.color.black);
            // Heat and cool scenes colour setpoints with their mode colour. Any other mode uses
            // black.
            int modeColor = scene.mode.equals("heat") ? getResources().getColor(R.color.heat) :
                    scene.mode.equals("cool") ? getResources().getColor(R.color.cool) : defaultColor;
            Home home = HomeStructureState.getInstance().getData();
            List<Room> roomList = home.getRooms();
            // Rows follow the Room.comparator order for this thermostat, the same ordering
            // ThermostatCallback applies to the grid.
            Collections.sort(roomList, Room.comparator(thermostat));
            RoomSettings settings;
            for (Room r : roomList) {
                settings = scene.getRoomPref(r.getId());
                View rowView = inflater.inflate(R.layout.row_scene_dialog_room, list, false);
                TextView text = (TextView) rowView.findViewById(R.id.room_name);
                text.setText(r.toString());
                text = (TextView) rowView.findViewById(R.id.room_temperature);
                // There are three cases for each room. No pref in the scene shows as no change. An
                // ignored pref shows as vacant. Otherwise the scene's setpoint is shown in the
                // mode colour.
                if (settings == null) {
                    text.setTextColor(getResources().getColor(R.color.black));
                    text.setText(R.string.scene_activate_room_no_change);
                }
                else if (settings.ignored) {
                    text.setTextColor(getResources().getColor(R.color.black));
                    text.setText(R.string.scene_activate_room_vacant);
                }
                else {
                    text.setTextColor(modeColor);
                    text.setText(settings.setpoint.toString());
                }
                list.addView(rowView);
            }
        }
        //Fans
        ThermostatSetpoint setpoint;
        // One fan row for each named zone follows the room rows, for every mode including off.
        for (Thermostat t : HomeStructureState.getInstance().getData().getNamedZones()) {
            setpoint = scene.getThermostatPref(t.thermostatInfo.id);
            View rowView = inflater.inflate(R.layout.row_scene_dialog_room, list, false);
            TextView text = (TextView) rowView.findViewById(R.id.room_name);
            text.setText(String.format("%s Fan", t.toString()));
            text = (TextView) rowView.findViewById(R.id.room_temperature);
            text.setTextColor(getResources().getColor(R.color.black));
            // A null setpoint or an empty fanDisplay means the scene leaves the fan unchanged.
            // "on" shows fan on, and any other non-empty value shows auto.
            if (setpoint != null && !TextUtils.isEmpty(setpoint.fanDisplay)) {
                if ("on".equals(setpoint.fanDisplay)) {
                    text.setText(R.string.scene_activate_fan_on);
                }
                else {
                    text.setText(R.string.scene_activate_fan_auto);
                }
            }
            else {
                text.setText(R.string.scene_activate_room_no_change);
            }
            list.addView(rowView);
        }

        // Cancel has no listener, so only Yes reaches activateScene through ConfirmSceneListener.
        new AlertDialog.Builder(getActivity()).setView(view)
                .setPositiveButton(R.string.button_yes, new ConfirmSceneListener(this, scene))
                .setNegativeButton(R.string.button_cancel, null)
                .show();

        trackEvent("Activate Scene Confirmation Shown");
    }

    /**
     * Returns true when a request was sent. With awayMode true it sends only after a recent range
     * change and shows a progress message, and on success RangeUpdateCallback finishes the
     * activity. With awayMode false it always sends without progress, and a failure shows only a
     * toast.
     */
    boolean updateVacantRange (boolean awayMode) {
        //When leaving, skip the Hub update if the user hasn't changed the vacant range.
        if (awayMode && !rangeView.isRecentlyChanged()) {
            return false;
        }
        if (awayMode) {
            showProgressWithMessage("Updating Vacant Room Temperature Range...");
        }
        // The callback and the error handler both carry awayMode, so success and failure know
        // whether the screen is closing.
        rangeView.applySetpoints(this,
                new RangeUpdateCallback(this, awayMode),
                new VacantRangeErrorHandler(this, awayMode));
        return true;
    }

    /**
     * When the schedule should apply, it marks the current scene overridden, rebuilds the options
     * menu and tells the user. Otherwise it only consumes the pending scene change. The scene
     * strip is redrawn in both cases.
     */
    final void overrideScene () {
        if (thermostat.shouldApplySchedule()) {
            thermostat.markSceneOverridden();
            sceneAdapter.notifyDataSetChanged();
            getActivity().invalidateOptionsMenu();
            Toast.makeText(getActivity(), R.string.schedule_interrupted, Toast.LENGTH_SHORT).show();
            trackEvent("Overrode Scene");
        }
        else {
            thermostat.consumeSceneChange();
            sceneAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Scrolls only when the active scene's id differs from the last one remembered, so repeated
     * thermostat reads don't keep snapping the strip back. An index of -1 skips the scroll but
     * still records the id.
     */
    final void rememberActiveScene () {
        Schedule scene = thermostat.getCurrentScene();
        if (scene != null && scene.id != lastSceneId) {
            int position = thermostat.indexOfCurrentScene();
            if (position > -1) {
                sceneRecycler.scrollToPosition(position);
            }

            lastSceneId = scene.id;
        }
    }

    void activateScene (Schedule scene) {
        // Read before anything changes, so the toast and the analytics event report whether a
        // running schedule was interrupted.
        boolean overriding = PreferencesSyncManager.getInstance().getData().shouldApplySchedule();

        // Demo mode writes the scene straight into local preferences and returns without any
        // request.
        if (HubSession.demoMode) {
            for (RoomSettings s : scene.roomPrefs) {
                final RoomSettings pref = PreferencesSyncManager.getInstance().getData().findRoomPref(s.getId());
                // Sets the live and saved ignored flags together and copies the setpoint in
                // degrees. It expects a room pref for every room id the scene lists.
                pref.ignoredSaved = pref.ignored = s.ignored;
                pref.setpoint.setDegreesInUnit(s.setpoint.getDegrees(), true);
                pref.setpointValue = pref.setpoint.getDegrees();
            }
            PreferencesSyncManager.getInstance().getData().setCurrentScene(scene);
            sceneAdapter.notifyDataSetChanged();
            roomAdapter.notifyDataSetChanged();
            // trim() drops the trailing space when nothing is appended, so "Morning started. "
            // becomes "Morning started.".
            String msg = String.format(Locale.US, "%s started. %s", scene.toString(), overriding ? getString(R.string.schedule_interrupted) : "").trim();
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            rememberActiveScene();
            return;
        }
        // The fetch begun here is ended by SceneActivateCallback through finishFetch, or by
        // SceneActivateErrorHandler through onFetchError.
        showProgress(R.string.scene_activate_progress);
        PreferencesSyncManager.getInstance().markFetching();
        NetworkManager.getInstance().enqueue(RequestFactory.createRequest(
                new ActiveSceneRequest(scene.id),
                new SceneActivateCallback(this, overriding, scene),
                new SceneActivateErrorHandler(this)));
    }

    /***************** Init *****************/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_room_grid, container, false);

        // Snapshots the current data before any read callback is registered. The callbacks replace
        // these fields later.
        home = HomeStructureState.getInstance().getData();
        thermostat = PreferencesSyncManager.getInstance().getData();
        homeSettings = StatusSyncManager.getInstance().getData();

        homeFrame = view.findViewById(R.id.home_frame);

        veil = view.findViewById(R.id.room_grid_veil);
        progressBar = (ProgressBar) view.findViewById(R.id.room_grid_progress);
        // Tints only when a drawable is present. SRC_IN keeps the spinner's shape and recolours it
        // to the primary colour.
        if (progressBar.getIndeterminateDrawable() != null) {
            progressBar.getIndeterminateDrawable().setColorFilter(
                    getResources().getColor(R.color.primary), PorterDuff.Mode.SRC_IN);
        }

        thermostatOffView = view.findViewById(R.id.room_grid_thermostat_off);
        view.findViewById(R.id.system_off_button_cool).setOnClickListener(new SystemCoolClickListener(this));
        view.findViewById(R.id.system_off_button_heat).setOnClickListener(new HeatButtonListener(this));

        handler = new Handler();
        awayRangeView = view.findViewById(R.id.home_away_temperature_range);
        rangeView = new TemperatureRangeController(view, new RangeBarListener(this));

        awayBar = view.findViewById(R.id.home_away_bar);

        homeSwitch = (SwitchCompat) view.findViewById(R.id.home_switch);
        // Away controls appear only for a local thermostat. The away bar hides when scenes are
        // enabled, a checked switch means home (not away), and the range shows only while away.
        if (thermostat != null && thermostat.isLocal()) {
            awayBar.setVisibility(thermostat.scenesEnabled ? View.GONE : View.VISIBLE);
            homeSwitch.setVisibility(View.VISIBLE);
            homeSwitch.setChecked(!thermostat.away);
            awayRangeView.setVisibility(thermostat.away ? View.VISIBLE : View.GONE);
        }
        else {
            homeSwitch.setVisibility(View.INVISIBLE);
        }
        // Set after setChecked, so the initial state does not fire the listener.
        homeSwitch.setOnCheckedChangeListener(new AwayCheckedListener(this));
        view.findViewById(R.id.home_switch_disabled).setOnClickListener(new ClearCheckListener(this));
        view.findViewById(R.id.home_switch_enabled).setOnClickListener(new SetCheckListener(this));

        signOutView = view.findViewById(R.id.home_sign_out);
        signOutView.setOnClickListener(new RefreshListener(this));

        scheduleTutorialVeil = view.findViewById(R.id.room_grid_schedule_tutorial_veil);
        scheduleTutorial = view.findViewById(R.id.room_grid_schedule_tutorial);
        scheduleTutorialDismiss = view.findViewById(R.id.room_grid_schedule_tutorial_dismiss);
        scheduleTutorialVeil.setOnClickListener(new HideSectionsListener(this));

        roomRecycler = (RecyclerView) view.findViewById(R.id.recycler);

        // Must follow binding roomRecycler. It creates roomAdapter, which later callbacks and
        // onResume rely on.
        initRoomGrid();


        sceneRecycler = (RecyclerView) view.findViewById(R.id.scene_recycler);
        sceneRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        sceneAdapter = new RoomClickAdapter(this, thermostat);
        sceneRecycler.setAdapter(sceneAdapter);
        sceneRecycler.setVisibility(thermostat.scenesEnabled ? View.VISIBLE : View.GONE);

        // Only a listener set before the view is created gets marked busy.
        if (listener != null) {
            listener.setBusy(true);
        }
        // Sign-out shows only in contractor mode when no user is signed in.
        if (!HubSession.getInstance().hasUser() && HubSession.getInstance().isContractorMode()) {
            signOutView.setVisibility(View.VISIBLE);
        }

        systemStatusView = new StatusPresenter(view.findViewById(R.id.home_system_status), handler);
        // Runs once the off panel, veil, progress bar and status view are all bound.
        updateViewState();

        // These listeners are removed in onDestroyView(). Adding them without removing them would
        // leak the fragment into the singletons.
        RoomPrefsSync.getInstance().addListener(systemStatusView);
        PreferencesSyncManager.getInstance().addReadListener(thermostatCallback);
        StatusSyncManager.getInstance().addReadListener(settingsCallback);
        HomeStructureState.getInstance().addReadListener(roomsCallback);

        // Registered above before this refresh, so roomsCallback receives the refreshed structure.
        // Demo mode skips the request.
        if (!HubSession.demoMode) {
            HomeStructureState.getInstance().refreshWithDefaults();
        }
        return view;
    }

    public void setListener(ThermostatCallbacks listener) {
        this.listener = listener;
    }


    @Override
    public boolean isAvailable () {
        // Returns true only when a recent range change was sent with updateVacantRange(true).
        // Otherwise nothing is pending and it returns false.
        return rangeView.isRecentlyChanged() ? updateVacantRange(true) : false;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // roomAdapter was created in onCreateView, which runs before onResume.
        roomAdapter.notifyDataSetChanged();
        // The three tutorial views are shown together while a sync is pending and hidden together
        // otherwise.
        if (PreferencesSyncManager.getInstance().syncPending) {
            scheduleTutorialVeil.setVisibility(View.VISIBLE);
            scheduleTutorial.setVisibility(View.VISIBLE);
            scheduleTutorialDismiss.setVisibility(View.VISIBLE);
            // listener must be set before onResume() runs while a sync is pending.
            listener.setCoolVisible(false);
        }
        else {
            scheduleTutorialVeil.setVisibility(View.GONE);
            scheduleTutorial.setVisibility(View.GONE);
            scheduleTutorialDismiss.setVisibility(View.GONE);
        }
        // Uses the same local-only guard as ThermostatCallback before scrolling the scene strip.
        if (thermostat != null && thermostat.isLocal()) {
            rememberActiveScene();
        }
    }

    @Override
    public void onDestroyView() {
        // Views are nulled so that callbacks arriving later see null and return early, and the
        // fragment stops holding the old view tree.
        roomRecycler = null;
        roomAdapter = null;
        homeSwitch = null;
        if (rangeView != null) {
            rangeView.reset();
        }
        rangeView = null;
        awayRangeView = null;
        homeFrame = null;

        thermostatOffView = null;

        veil = null;
        progressBar = null;

        if (systemStatusView != null) {
            // Removed from RoomPrefsSync before release, so the presenter receives no further
            // updates.
            RoomPrefsSync.getInstance().removeListener(systemStatusView);
            systemStatusView.release();
            systemStatusView = null;
        }

        // VeilCheckRunnables already posted are not removed. When they run, rangeView is null, so
        // they do nothing.
        handler = null;

        // These are the same instances added in onCreateView, so the singletons stop calling into
        // this fragment.
        PreferencesSyncManager.getInstance().removeReadListener(thermostatCallback);
        HomeStructureState.getInstance().removeReadListener(roomsCallback);
        StatusSyncManager.getInstance().removeReadListener(settingsCallback);
        super.onDestroyView();
    }
}
