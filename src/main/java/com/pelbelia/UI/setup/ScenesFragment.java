/*
 * Hosts the scenes and schedules screens in a four-child ViewFlipper: child 0 is a tabbed pager of
 * lists, 1 the scene editor, 2 a scene picker for a new schedule and 3 the schedule entry editor.
 * Edits are made on copies (editedScene, editedSchedule, scheduleEntries) and written back only on
 * save. In demo mode a save goes straight into the PreferencesSyncManager data; otherwise a hub
 * request is queued whose callbacks update that data and change page. The scenes list is the sync
 * manager's own list. getTitle, showPage and switchPage all key off the flipper's displayed child,
 * and each page change refreshes the menu and title.
 */
package com.pelbelia.UI.setup;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.android.volley.Response;
import com.pelbelia.UI.api.RequestFactory;
import com.pelbelia.UI.api.request.SceneByIdRequest;
import com.pelbelia.UI.api.request.SceneRequest;
import com.pelbelia.UI.api.request.SceneUpdateRequest;
import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.core.NetworkManager;
import com.pelbelia.UI.managers.HomeStructureState;
import com.pelbelia.UI.managers.PreferencesSyncManager;
import com.pelbelia.UI.model.Room;
import com.pelbelia.UI.model.RoomSettings;
import com.pelbelia.UI.model.Schedule;
import com.pelbelia.UI.model.ScheduleEntry;
import com.pelbelia.UI.model.Temperature;
import com.pelbelia.UI.model.Thermostat;
import com.pelbelia.UI.model.Thermostat2;
import com.pelbelia.UI.model.ThermostatSetpoint;
import com.pelbelia.UI.views.TitleMessageDialog;
import com.ecoventsystems.pelbelia.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ScenesFragment extends BaseFragment implements SceneActivationListener, ScheduleSelectListener {
    /**
     * MINUTE_LABELS and MINUTE_VALUES are parallel arrays of quarter-hour steps; addScheduleEntry
     * divides 60 by their length (4) to get the 15-minute step it rounds to.
     */
    static final String[] MINUTE_LABELS = { "00", "15", "30", "45" };
    static final int[] MINUTE_VALUES = { 0, 15, 30, 45 };
    private ViewPager pager;
    private TabLayout tabs;
    private SceneFragment scenePage;

    /**
     * Working copy of the scene in the editor (child 1), package-visible so the listener and
     * callback classes can read and change it; saveScene treats a negative id as not yet saved.
     */
    Schedule editedScene;
    /**
     * Working copy of the schedule shown in child 3; saveSchedule points its entries at
     * scheduleEntries.
     */
    private Schedule editedSchedule;
    /**
     * Reset to 0 when a schedule opens with no entries and after a demo-mode save.
     */
    int selectedEntryIndex = 0;
    /**
     * Base for the next added entry; null makes addScheduleEntry start from the current time.
     */
    ScheduleEntry lastScheduleEntry;
    /**
     * Replaced in onCreateView by the sync manager's scenes list, so adds and sorts made here
     * change that shared data.
     */
    List scenes = new ArrayList();
    List<ScheduleEntry> scheduleEntries = new ArrayList<>();
    /**
     * True while the scene list is in reorder mode; it locks the fragment through isLocked and
     * hides sorting through canSort.
     */
    private boolean reordering = false;

    /**
     * Set by editScene; when true, a newly saved scene goes on to its schedule editor instead of
     * back to the lists.
     */
    boolean openedFromList = false;

    private RecyclerView scenePickerList;

    ImageView colorIcon;
    SceneChooserAdapter scenePickerAdapter;
    private RecyclerView entryList;
    private RecyclerView.Adapter entryAdapter;

    private ViewFlipper flipper;
    TextView nameEdit;
    private View roomsRow;

    private TextView modeText;
    private GridLayout roomGrid;
    private LinearLayout thermostatFanList;
    private View deleteButton;
    private View deleteDivider;

    /**
     * Kept in a field so the instance registered in onCreateView is the one removed in
     * onDestroyView.
     */
    private Response.Listener dataListener = new SceneLoadCallback2(this);

    /**
     * The flag is stored under the "flipperPosition" key; onCreateView reads it and, when true,
     * opens an empty scene editor at once.
     */
    public static ScenesFragment newInstance(boolean activateAdd) {
        ScenesFragment fragment = new ScenesFragment();
        Bundle b = new Bundle();
        b.putBoolean("flipperPosition", activateAdd);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * The title follows the flipper child and, on child 0, the pager tab: child 0 on tab 1 gives
     * the schedule title, and child 1 gives the scene's name or the new-scene title when the name
     * is empty.
     */
    final String getTitle() {
        switch (flipper.getDisplayedChild()) {
            case 0:
                if (pager.getCurrentItem() == 1)
                    return getString(R.string.schedule_title);
                return getString(R.string.scenes_title);
            case 1:
                return editedScene == null || TextUtils.isEmpty(editedScene.name) ? getString(R.string.scene_new_title) : editedScene.name;
            case 2:
                return getString(R.string.schedule_new_title);
            case 3:
                return editedSchedule == null ? getString(R.string.schedule_title) : String.format(Locale.US, "Schedule %s", editedSchedule.toString());
            default:
                return getString(R.string.scenes_title);
        }
    }

    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
    }

    /**
     * On the scene editor, returns to the lists without asking only when a stored scene with the
     * same id matches both the typed name and editedScene. A new scene, a changed one or the
     * schedule editor always gets the discard dialog.
     */
    private void confirmCancel() {
        if (flipper.getDisplayedChild() == 1) {
            hideKeyboard();
            for (Object item : scenes) {
                Schedule schedule = (Schedule) item;
                if (schedule.id == editedScene.id) {
                    // The typed name is compared on its own because it is copied into editedScene
                    // only in saveScene.
                    if (schedule.name.equals(nameEdit.getText().toString()) && schedule.equals(editedScene)) {
                        // no changes
                        showPage(0);
                        return;
                    }
                    // Only the first scene with a matching id is compared.
                    break;
                }
            }
        }
        // Continue just closes the dialog; discarding is handled by ScheduleCancelListener.
        new TitleMessageDialog(getActivity())
                .setMessage(flipper.getDisplayedChild() == 1 ? R.string.scene_cancel_message : R.string.schedule_cancel_message)
                .setPositiveButton(R.string.action_continue_edit, null)
                .setNegativeButton(R.string.action_discard, new ScheduleCancelListener(this))
                .setCancelable(true)
                .show();
    }

    /**
     * Rejects an empty name with a toast. Demo mode updates local data and finishes here;
     * otherwise a create or update request is queued and its callbacks close the progress dialog
     * shown here.
     */
    private void saveScene() {
        if (TextUtils.isEmpty(nameEdit.getText())) {
            Toast.makeText(getActivity(), R.string.error_scene_no_name, Toast.LENGTH_SHORT).show();
            return;
        }
        editedScene.name = nameEdit.getText().toString();
        boolean isNew = editedScene.id < 0;
        if (HubSession.demoMode) {
            if (isNew) {
                // Demo ids come from the shared Schedule.nextId counter in place of one assigned
                // by the hub.
                editedScene.id = Schedule.nextId++;
                scenes.add(editedScene);
                // Re-sorted with NAME_ORDER so the shared list keeps that order after the add.
                Collections.sort(scenes, Schedule.NAME_ORDER);
                if (openedFromList) {
                    onScheduleSelected(editedScene);
                } else {
                    showPage(0);
                }
            } else {
                // An existing scene missing from the data is added back and sorted; a found one
                // keeps its place in the list and takes editedScene's values through copyFrom.
                Schedule s = PreferencesSyncManager.getInstance().getData().findScene(editedScene.id);
                if (s == null) {
                    scenes.add(editedScene);
                    Collections.sort(scenes, Schedule.NAME_ORDER);
                } else
                    s.copyFrom(editedScene);
                showPage(0);
            }
            // The demo path calls finishFetch(true), where SceneSaveCallback calls
            // finishFetch(false) after applying the hub reply.
            PreferencesSyncManager.getInstance().finishFetch(true);
            Toast.makeText(getActivity(), isNew ? R.string.scene_added : R.string.scene_modified, Toast.LENGTH_SHORT).show();
        } else {
            // A new scene is sent as a SceneRequest and answered through SceneSaveCallback; an
            // existing one goes as a SceneUpdateRequest with its own callbacks.
            if (isNew) {
                showProgress(R.string.scene_add_progress);
                NetworkManager.getInstance().enqueue(RequestFactory.createRequest(new SceneRequest(editedScene),
                        new SceneSaveCallback(this),
                        new SceneSaveErrorCallback(this)));
            } else {
                showProgress(R.string.scene_modify_progress);
                NetworkManager.getInstance().enqueue(RequestFactory.createRequest(new SceneUpdateRequest(editedScene),
                        new SceneSaveCallback2(this),
                        new SceneUpdateErrorHandler(this)));
            }
        }
    }

    /**
     * In demo mode a schedule not found by id is appended without sorting, and the page, toast and
     * index reset happen here; otherwise a SceneUpdateRequest is queued.
     */
    private void saveSchedule() {
        // This assigns the list object itself, so a later clear() of scheduleEntries also empties
        // editedSchedule.entries.
        editedSchedule.entries = scheduleEntries;
        if (HubSession.demoMode) {
            Schedule s = PreferencesSyncManager.getInstance().getData().findScene(editedSchedule.id);
            if (s == null) {
                scenes.add(editedSchedule);
            } else
                s.copyFrom(editedSchedule);
            PreferencesSyncManager.getInstance().finishFetch(true);
            showPage(0);
            Toast.makeText(getActivity(), R.string.schedule_modified, Toast.LENGTH_SHORT).show();
            // Reset only on the demo path; the request path does not reset it here.
            selectedEntryIndex = 0;
        } else {
            showProgress(R.string.scene_modify_progress);
            NetworkManager.getInstance().enqueue(RequestFactory.createRequest(new SceneUpdateRequest(editedSchedule),
                    new ScheduleSaveCallback(this),
                    new ScheduleSaveErrorHandler(this)));
        }
    }

    /**
     * Saves at once with no entries and asks for no confirmation here.
     */
    final void resetSchedule() {
        scheduleEntries.clear();
        saveSchedule();
    }

    /**
     * With no previous entry, the new entry starts at the current day and time with the minute
     * rounded down to a quarter hour. Otherwise it copies the last entry's time one day later.
     */
    final void addScheduleEntry() {
        ScheduleEntry entry = new ScheduleEntry();
        if (lastScheduleEntry == null) {
            Calendar now = Calendar.getInstance();
            entry.day = ScheduleEntry.dayIndexOf(now);
            entry.hour = now.get(Calendar.HOUR_OF_DAY);
            entry.minute = now.get(Calendar.MINUTE);
            // Integer division runs left to right: at 14:37, 37 / 15 = 2, 2 * 60 = 120 and 120 / 4
            // = 30, giving 14:30.
            entry.minute = entry.minute / (60 / MINUTE_VALUES.length) * 60 / MINUTE_VALUES.length;
        } else {
            entry.day = lastScheduleEntry.day + 1;
            // Days run 0 to 6, so an entry after day 6 wraps to 0.
            if (entry.day >= 7)
                entry.day = 0;
            entry.hour = lastScheduleEntry.hour;
            entry.minute = lastScheduleEntry.minute;
        }
        // Each new entry becomes the base for the next, so repeated adds step through consecutive
        // days at the same time.
        lastScheduleEntry = entry;
        scheduleEntries.add(entry);
        entryAdapter.notifyDataSetChanged();
    }

    /**
     * When confirm is set and the scene has entries, only a dialog is shown, and its OK goes to
     * ExitEditListener. A scene with no entries, or confirm false, is deleted at once, locally in
     * demo mode or through a SceneByIdRequest.
     */
    void deleteScene(boolean confirm) {
        if (confirm && !editedScene.entries.isEmpty()) {
            new TitleMessageDialog(getActivity())
                    .setMessage(R.string.scene_delete_confirm)
                    .setPositiveButton(R.string.button_ok, new ExitEditListener(this))
                    .setNegativeButton(R.string.button_cancel, null)
                    .setCancelable(true)
                    .show();
        } else if (HubSession.demoMode) {
            PreferencesSyncManager.getInstance().getData().removeScene(editedScene.id);
            PreferencesSyncManager.getInstance().finishFetch(true);
            showPage(0);
            Toast.makeText(getActivity(), R.string.scene_deleted, Toast.LENGTH_SHORT).show();
        } else {
            showProgress(R.string.scene_delete_progress);
            PreferencesSyncManager.getInstance().markFetching();
            NetworkManager.getInstance().enqueue(RequestFactory.createRequest(new SceneByIdRequest(editedScene),
                    new SceneDeleteCallback(this),
                    new SceneDeleteErrorHandler(this)));
        }
    }

    /**
     * Loads the backward slide animations for this one change, then restores the forward ones used
     * by switchPage. The null check lets callers such as the save callbacks call it after
     * onDestroyView has cleared the flipper.
     */
    void showPage(int page) {
        if (flipper != null) {
            Activity a = getActivity();
            flipper.setInAnimation(AnimationUtils.loadAnimation(a, R.anim.slide_in_left));
            flipper.setOutAnimation(AnimationUtils.loadAnimation(a, R.anim.slide_out_right));
            flipper.setDisplayedChild(page);
            flipper.setInAnimation(AnimationUtils.loadAnimation(a, R.anim.slide_in_right));
            flipper.setOutAnimation(AnimationUtils.loadAnimation(a, R.anim.slide_out_left));
            a.invalidateOptionsMenu();
            a.setTitle(getTitle());
        }
    }

    /**
     * Uses whichever animations are loaded, normally the forward ones, and unlike showPage needs
     * the view to exist.
     */
    private void switchPage(int page) {
        flipper.setDisplayedChild(page);
        getActivity().invalidateOptionsMenu();
        getActivity().setTitle(getTitle());
    }

    /**
     * Any mode other than "cool" or "off" is shown as heat, and "off" hides the rooms row; mode
     * must be non-null.
     */
    private void setMode(String mode) {
        editedScene.mode = mode;
        if (mode.equals("cool")) {
            modeText.setText(R.string.thermostat_mode_cool);
            roomsRow.setVisibility(View.VISIBLE);
        } else if (mode.equals("off")) {
            modeText.setText(R.string.thermostat_mode_off);
            roomsRow.setVisibility(View.GONE);
        } else {
            modeText.setText(R.string.thermostat_mode_heat);
            roomsRow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps a chooser index to a mode: 1 gives cool, 2 gives off, and 0 or any other index gives
     * heat.
     */
    void setModeFromIndex(int index) {
        switch (index) {
            default: setMode("heat"); break;
            case 1: setMode("cool"); break;
            case 2: setMode("off"); break;
        }
    }

    /**
     * Returns true when it handled the press. The editors (1 and 3) ask before discarding, the
     * picker (2) goes back to the lists, and child 0 leaves the press to the activity.
     */
    public boolean onBackPressed() {
        switch (flipper.getDisplayedChild()) {
            case 1:
            case 3:
                confirmCancel();
                return true;
            case 2:
                showPage(0);
                return true;
            default:
                return false;
        }
    }

    /**
     * Sorting is offered only on the scenes tab of the list page, outside reorder mode, when there
     * is at least one scene.
     */
    public boolean canSort() {
        return !reordering && flipper.getDisplayedChild() == 0 && pager.getCurrentItem() == 0 && !scenes.isEmpty();
    }

    /**
     * True only while reordering and the scenes tab of the list page is showing.
     */
    public boolean isReorderingList() {
        return reordering && flipper.getDisplayedChild() == 0 && pager.getCurrentItem() == 0;
    }

    /**
     * Children 1 and 3 count as editors; the list page and the scene picker do not.
     */
    public boolean isEditorShowing() {
        switch (flipper.getDisplayedChild()) {
            case 0:
            case 2:
                return false;
            default:
                return true;
        }
    }

    /**
     * The menu and any attached scene page are refreshed so both reflect the mode change.
     */
    public void startReorder() {
        reordering = true;
        getActivity().invalidateOptionsMenu();
        if (scenePage != null)
            scenePage.refreshScenes();
    }

    public void stopReorder() {
        reordering = false;
        getActivity().invalidateOptionsMenu();
        if (scenePage != null)
            scenePage.refreshScenes();
    }

    /**
     * Builds the pager, the editor views and both lists, then registers dataListener. All view
     * lookups must run before the final editScene call, which the add flag can trigger.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scenes, container, false);

        Bundle extras = getArguments();
        boolean activateAdd = extras != null ? extras.getBoolean("flipperPosition", false) : false;
        // Shares the sync manager's list rather than copying it; the picker adapter below gets
        // this same list.
        scenes = PreferencesSyncManager.getInstance().getData().scenes;

        Activity a = getActivity();
        flipper = (ViewFlipper)view.findViewById(R.id.scenes_flipper);
        // The forward animations are the default; showPage loads the backward ones only for its
        // own change.
        flipper.setInAnimation(AnimationUtils.loadAnimation(a, R.anim.slide_in_right));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(a, R.anim.slide_out_left));
        pager = (ViewPager)view.findViewById(R.id.scene_pager);
        tabs = (TabLayout)view.findViewById(R.id.scene_tabs);
        ScenesPagerAdapter scenesPagerAdapter = new ScenesPagerAdapter(this, getChildFragmentManager());
        pager.setAdapter(scenesPagerAdapter);
        tabs.setTabTextColors(getResources().getColor(R.color.cool_gray), getResources().getColor(R.color.white));
        tabs.setTabsFromPagerAdapter(scenesPagerAdapter);
        tabs.setupWithViewPager(pager);
        pager.addOnPageChangeListener(new PageChangeHandler(this));

        nameEdit = (TextView)flipper.findViewById(R.id.scene_name_edit);
        nameEdit.setOnEditorActionListener(new SubmitOnEnterListener(this));
        roomsRow = flipper.findViewById(R.id.scene_rooms);
        modeText = (TextView)flipper.findViewById(R.id.scene_mode_selection);
        roomGrid = (GridLayout)flipper.findViewById(R.id.scene_room_grid);
        thermostatFanList = (LinearLayout)flipper.findViewById(R.id.scene_thermostat_fan_list);
        colorIcon = (ImageView)flipper.findViewById(R.id.scene_color_icon);

        flipper.findViewById(R.id.scene_mode).setOnClickListener(new ModeChooserClickListener(this));
        flipper.findViewById(R.id.scene_color).setOnClickListener(new ColorPickerClickListener(this));

        deleteButton = flipper.findViewById(R.id.scene_delete);
        deleteDivider = flipper.findViewById(R.id.scene_delete_divider);
        deleteButton.setOnClickListener(new EnterEditListener(this));

        // The picker and entry lists are found by child index 2 and 3, so the layout's child order
        // must match the page numbers used throughout.
        scenePickerList = (RecyclerView)flipper.getChildAt(2).findViewById(R.id.recycler);
        scenePickerList.setLayoutManager(new LinearLayoutManager(a));
        scenePickerAdapter = new SceneChooserAdapter(this, scenes, getResources().getColor(R.color.primary));
        scenePickerList.setAdapter(scenePickerAdapter);
        entryList = (RecyclerView)flipper.getChildAt(3).findViewById(R.id.recycler);
        entryList.setLayoutManager(new LinearLayoutManager(a));
        entryAdapter = new ScheduleRecyclerAdapter(this);
        entryList.setAdapter(entryAdapter);

        PreferencesSyncManager.getInstance().addReadListener(dataListener);

        // Opens the new-scene editor with openedFromList true, so a successful save moves on to
        // that scene's schedule.
        if (activateAdd)
            editScene(null, true);
        return view;
    }

    @Override
    public void onSceneActivated() {
        // Activating a scene closes the whole activity.
        getActivity().finish();
    }

    /**
     * Only one scene page is kept; a previous page is detached first.
     */
    @Override
    public void attachScenePage(SceneFragment scenePage) {
        if (this.scenePage != null)
            detachScenePage(this.scenePage);
        this.scenePage = scenePage;
    }

    /**
     * A null schedule means adding one: with no scenes an empty scene editor opens, otherwise the
     * picker (child 2). A real schedule is copied, entries included, so edits stay local until
     * saved.
     */
    @Override
    public void onScheduleSelected(Schedule schedule) {
        scheduleEntries.clear();
        if (schedule == null) {
            if (scenes.isEmpty())
                editScene(null, true);
            else
                switchPage(2);
        } else {
            // Cleared so the starting entry for an empty schedule is built from the current time.
            lastScheduleEntry = null;
            editedSchedule = new Schedule();
            editedSchedule.copyFrom(schedule);
            if (schedule.entries.isEmpty()) {
                addScheduleEntry();
                // addScheduleEntry already notifies the adapter; the notify below runs in both
                // branches.
                selectedEntryIndex = 0;
            } else {
                for (Object entry : schedule.entries) {
                    ScheduleEntry se = new ScheduleEntry();
                    se.copyFrom((ScheduleEntry) entry);
                    scheduleEntries.add(se);
                    // An added entry follows the last one, a day later.
                    lastScheduleEntry = se;
                }
            }
            entryAdapter.notifyDataSetChanged();
            switchPage(3);
        }
    }

    /**
     * Builds a working copy, either blank in the system's current mode or a copy of scene. It then
     * fills the room grid and fan list from the home structure and ends on child 1. Any room or
     * thermostat the scene lacks gets a default preference added, so each control edits an object
     * that saveScene sends.
     */
    @Override
    public void editScene(Schedule scene, boolean openedFromList) {
        // Leaves reorder mode first, which also refreshes the menu and the scene page.
        if (reordering)
            stopReorder();
        this.openedFromList = openedFromList;
        editedScene = new Schedule();
        if (scene == null) {
            editedScene.mode = PreferencesSyncManager.getInstance().getData().mode;
            // The delete row is hidden for a new scene and shown for an existing one.
            deleteButton.setVisibility(View.GONE);
            deleteDivider.setVisibility(View.GONE);
        } else {
            editedScene.copyFrom(scene);
            deleteButton.setVisibility(View.VISIBLE);
            deleteDivider.setVisibility(View.VISIBLE);
        }

        nameEdit.setText(editedScene.name);
        setMode(editedScene.mode);

        Thermostat2 data = PreferencesSyncManager.getInstance().getData();
        List rooms = HomeStructureState.getInstance().getData().getRooms();
        // Sorts the rooms list from the structure state in place.
        Collections.sort(rooms, Room.comparator(data));

        // Views from an earlier edit are removed so each room appears once.
        roomGrid.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (Object item : rooms) {
            Room room = (Room) item;
            RoomSettings existingPref = editedScene.getRoomPref(room.getId());
            RoomSettings pref = existingPref;
            if (pref == null)
                pref = new RoomSettings(room.getId());
            RoomSettings zonePref = data.findRoomPref(room.getId());
            // A room new to the scene starts from the home's current room settings when there are
            // any. The setpoint is a new Temperature, so changing the scene's value leaves
            // zonePref's object alone.
            if (existingPref == null) {
                if (zonePref != null) {
                    pref.ignored = zonePref.ignored;
                    pref.setpoint = new Temperature(zonePref.setpoint);
                }
                editedScene.roomPrefs.add(pref);
            }
            View cell = inflater.inflate(R.layout.row_scene_room, roomGrid, false);
            ((TextView)cell.findViewById(R.id.room_name)).setText(room.toString());
            ((ImageView)cell.findViewById(R.id.room_image)).setImageResource(room.iconResId);
            ((ImageView)cell.findViewById(R.id.room_hex)).setColorFilter(getResources().getColor(R.color.background_tutorial), PorterDuff.Mode.MULTIPLY);
            ((ImageView) cell.findViewById(R.id.room_hex_vacant)).setColorFilter(getResources().getColor(R.color.background_tutorial), PorterDuff.Mode.MULTIPLY);
            TextView temp = (TextView)cell.findViewById(R.id.room_temperature);
            temp.setText(pref.setpoint.toString());
            ViewFlipper hexFlipper = (ViewFlipper)cell.findViewById(R.id.room_hex_flipper);
            hexFlipper.getChildAt(1).setOnClickListener(new FlipBackClickListener(this, pref, hexFlipper));
            hexFlipper.findViewById(R.id.room_center_button).setOnClickListener(new FlipForwardClickListener(this, pref, hexFlipper));
            hexFlipper.findViewById(R.id.room_up_button).setOnClickListener(new RoomTempUpListener(this, pref, temp));
            hexFlipper.findViewById(R.id.room_down_button).setOnClickListener(new RoomTempDownListener(this, pref, temp));
            // Child 1 is shown when the room is ignored and child 0 otherwise; both flip listeners
            // receive pref and this flipper.
            hexFlipper.setDisplayedChild(pref.ignored ? 1 : 0);
            roomGrid.addView(cell);
        }

        List thermostats = HomeStructureState.getInstance().getData().getNamedZones();
        thermostatFanList.removeAllViews();
        for (Object item : thermostats) {
            Thermostat thermostat = (Thermostat) item;
            ThermostatSetpoint existingPref = editedScene.getThermostatPref(thermostat.thermostatInfo.id);
            ThermostatSetpoint pref = existingPref;
            // A thermostat new to the scene gets a setpoint in the scene's mode with fan "auto",
            // which the switch shows unchecked.
            if (pref == null)
                pref = new ThermostatSetpoint(thermostat.thermostatInfo.id, editedScene.mode, "auto");
            if (existingPref == null)
                editedScene.thermostatPrefs.add(pref);
            View cell = inflater.inflate(R.layout.row_settings_thermostat_fan, thermostatFanList, false);
            ((TextView)cell.findViewById(R.id.thermostat_fan_title)).setText(thermostat.toString());
            SwitchCompat sw = (SwitchCompat)cell.findViewById(R.id.thermostat_fan_switch);
            // Only "on" checks the switch; toggling writes "on" or "auto" back through
            // FanCheckListener.
            sw.setChecked("on".equals(pref.fanDisplay));
            sw.setOnCheckedChangeListener(new FanCheckListener(this, pref));
            thermostatFanList.addView(cell);
        }
        // Tints the color swatch with the scene's stored color.
        colorIcon.setColorFilter(editedScene.color, PorterDuff.Mode.MULTIPLY);
        switchPage(1);
    }

    /**
     * Saves whichever editor is showing; on other pages it only hides the keyboard.
     */
    public void submitEditor() {
        hideKeyboard();
        switch (flipper.getDisplayedChild()) {
            case 1:
                saveScene();
                break;
            case 3:
                saveSchedule();
                break;
        }
    }

    @Override
    public void detachScenePage(SceneFragment scenePage) {
        // Clears the reference whatever page is passed.
        this.scenePage = null;
    }

    @Override
    public boolean isLocked() {
        // The fragment counts as locked exactly while reordering.
        return reordering;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the entry list on return so it shows the current scheduleEntries.
        entryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        // Removes the same listener instance added in onCreateView; nulling flipper makes later
        // showPage calls do nothing.
        PreferencesSyncManager.getInstance().removeReadListener(dataListener);
        flipper = null;
        scenePickerAdapter = null;
        super.onDestroyView();
    }

}
