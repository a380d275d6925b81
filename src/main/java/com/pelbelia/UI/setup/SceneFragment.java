/*
 * Fragment page that lists scenes and activates them. A tap leads to confirmActivate, which either
 * opens the editor through the SceneActivationListener or builds a dialog summarizing the scene
 * per room and per named-zone fan; its Yes button calls activateScene. In demo mode activation
 * copies the scene's room settings into the synced data locally; otherwise it enqueues an
 * ActiveSceneRequest whose callbacks finish the fetch and refresh the list. The page registers
 * with the listener and as a read listener in onCreateView, and removes both registrations in
 * onDestroyView.
 */
package com.pelbelia.UI.setup;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.pelbelia.UI.adapters.SceneListAdapter;
import com.pelbelia.UI.api.RequestFactory;
import com.pelbelia.UI.api.request.ActiveSceneRequest;
import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.core.NetworkManager;
import com.pelbelia.UI.managers.HomeStructureState;
import com.pelbelia.UI.managers.PreferencesSyncManager;
import com.pelbelia.UI.model.Room;
import com.pelbelia.UI.model.RoomSettings;
import com.pelbelia.UI.model.Schedule;
import com.pelbelia.UI.model.Thermostat;
import com.pelbelia.UI.model.Thermostat2;
import com.pelbelia.UI.model.ThermostatSetpoint;
import com.ecoventsystems.pelbelia.R;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class SceneFragment extends BaseFragment {
    /**
     * This receives activation, editor and lock calls. It is set through setListener or, if still
     * null in onCreateView, taken from the parent fragment, whose cast throws ClassCastException
     * if that fragment does not implement the interface.
     */
    SceneActivationListener listener;
    private RecyclerView recycler;
    /**
     * This exists only between onCreateView and onDestroyView; refreshScenes and SceneLoadCallback
     * check it for null.
     */
    SceneListAdapter sceneAdapter;
    /**
     * One instance is created per fragment, so the same object is added in onCreateView and
     * removed in onDestroyView.
     */
    private Response.Listener refreshCallback = new SceneLoadCallback(this);

    void activateScene(Schedule scene) {
        // The value is read before branching, but only the network path uses it, passing it to the
        // success callback as overrideFlag.
        boolean shouldApply = PreferencesSyncManager.getInstance().getData().shouldApplySchedule();
        if(HubSession.demoMode) {
            // Demo mode applies the scene locally instead of sending a request.
            Iterator iterator = scene.roomPrefs.iterator();

            while(iterator.hasNext()) {
                RoomSettings scenePref = (RoomSettings)iterator.next();
                RoomSettings currentPref = PreferencesSyncManager.getInstance().getData().findRoomPref(scenePref.getId());
                // Only rooms already present in the synced data are changed; scene rooms with no
                // matching preference are skipped.
                if(currentPref == null) {
                    continue;
                }
                currentPref.ignoredSaved = currentPref.ignored = scenePref.ignored;
                currentPref.setpoint.setDegreesInUnit(scenePref.setpoint.getDegrees(), true);
                // setpointValue is refreshed from the setpoint after setDegreesInUnit, keeping the two
                // fields in step.
                currentPref.setpointValue = currentPref.setpoint.getDegrees();
            }

            // After the copy, the same closing steps as the network success path follow: the
            // current scene is set, read listeners are notified, the list is redrawn and the
            // activation listener is told.
            PreferencesSyncManager.getInstance().getData().setCurrentScene(scene);
            PreferencesSyncManager.getInstance().notifyReadListeners();
            this.sceneAdapter.notifyDataSetChanged();
            this.listener.onSceneActivated();
        } else {
            // The progress shown here is dismissed by either ActivateSuccessCallback or
            // ActivateErrorCallback.
            this.showProgress(R.string.scene_activate_progress);
            PreferencesSyncManager.getInstance().markFetching();
            // The request carries only the scene id; ActivateSuccessCallback applies the returned
            // JSON to the synced data.
            NetworkManager.getInstance().enqueue(RequestFactory.createRequest(new ActiveSceneRequest(scene.id), new ActivateSuccessCallback(this, shouldApply, scene), new ActivateErrorCallback(this)));
        }
    }

    /**
     * With skipConfirmation false and a non-null scene, a summary dialog is built; otherwise
     * the listener opens the scene in its editor, including a null scene.
     */
    void confirmActivate(Schedule scene, boolean skipConfirmation) {
        if(!skipConfirmation && scene != null) {
            Thermostat2 data = PreferencesSyncManager.getInstance().getData();
            Schedule currentScene = data.getCurrentScene();
            // Scenes are matched by id, so choosing the already active scene only shows a toast
            // and returns before any dialog is shown or event is tracked.
            if(currentScene != null && currentScene.id == scene.id) {
                Toast.makeText(this.getActivity(), String.format(Locale.US, "%s is the active scene.", scene.toString()), Toast.LENGTH_SHORT).show();
                return;
            }

            LayoutInflater inflater = LayoutInflater.from(this.getActivity());
            // The view is inflated without a parent because AlertDialog.setView supplies its
            // container later.
            View dialogView = inflater.inflate(R.layout.dialog_scene_confirm, null, false);
            ((TextView)dialogView.findViewById(R.id.dialog_message)).setText(String.format(Locale.US, "Are you sure you'd like to turn the %s scene ON?", scene.toString().toUpperCase(Locale.US)));
            LinearLayout roomList = (LinearLayout)dialogView.findViewById(R.id.scene_room_list);
            // A scene in "off" mode gets a single thermostat-off row instead of per-room rows; the
            // fan rows below are still added.
            if(scene.mode.equals("off")) {
                View row = inflater.inflate(R.layout.row_scene_dialog_room, roomList, false);
                ((TextView)row.findViewById(R.id.room_name)).setText(R.string.scene_activate_thermostat);
                ((TextView)row.findViewById(R.id.room_temperature)).setText(R.string.scene_activate_thermostat_off);
                roomList.addView(row);
            } else {
                // The setpoint color is black by default and the heat or cool color for those
                // modes; any other mode stays black.
                int modeColor = this.getResources().getColor(R.color.black);
                if(scene.mode.equals("heat")) {
                    modeColor = this.getResources().getColor(R.color.heat);
                } else if(scene.mode.equals("cool")) {
                    modeColor = this.getResources().getColor(R.color.cool);
                }

                List rooms = HomeStructureState.getInstance().getData().getRooms();
                // The room list returned by getRooms is sorted in place, using an order built from
                // the synced data.
                Collections.sort(rooms, Room.comparator(data));
                Iterator roomIterator = rooms.iterator();

                while(roomIterator.hasNext()) {
                    Room room = (Room)roomIterator.next();
                    RoomSettings roomPref = scene.getRoomPref(room.getId());
                    View row = inflater.inflate(R.layout.row_scene_dialog_room, roomList, false);
                    ((TextView)row.findViewById(R.id.room_name)).setText(room.toString());
                    TextView temperature = (TextView)row.findViewById(R.id.room_temperature);
                    // Each room shows "no change" when the scene has no entry for it, "vacant"
                    // when the entry is ignored, and otherwise the scene setpoint in the mode
                    // color.
                    if(roomPref == null) {
                        temperature.setTextColor(this.getResources().getColor(R.color.black));
                        temperature.setText(R.string.scene_activate_room_no_change);
                    } else if(roomPref.ignored) {
                        temperature.setTextColor(this.getResources().getColor(R.color.black));
                        temperature.setText(R.string.scene_activate_room_vacant);
                    } else {
                        temperature.setTextColor(modeColor);
                        temperature.setText(roomPref.setpoint.toString());
                    }

                    roomList.addView(row);
                }
            }

            // A fan row is added for every named zone in both branches, with the scene's setting
            // looked up by the zone's thermostat id.
            Iterator zoneIterator = HomeStructureState.getInstance().getData().getNamedZones().iterator();

            while(zoneIterator.hasNext()) {
                Thermostat zone = (Thermostat)zoneIterator.next();
                ThermostatSetpoint thermostatPref = scene.getThermostatPref(zone.thermostatInfo.id);
                View row = inflater.inflate(R.layout.row_scene_dialog_room, roomList, false);
                ((TextView)row.findViewById(R.id.room_name)).setText(String.format("%s Fan", zone.toString()));
                TextView fanText = (TextView)row.findViewById(R.id.room_temperature);
                fanText.setTextColor(this.getResources().getColor(R.color.black));
                // A missing or empty fanDisplay shows "no change", exactly "on" shows fan on, and
                // any other value shows auto.
                if(thermostatPref == null || TextUtils.isEmpty(thermostatPref.fanDisplay)) {
                    fanText.setText(R.string.scene_activate_room_no_change);
                } else if("on".equals(thermostatPref.fanDisplay)) {
                    fanText.setText(R.string.scene_activate_fan_on);
                } else {
                    fanText.setText(R.string.scene_activate_fan_auto);
                }

                roomList.addView(row);
            }

            (new AlertDialog.Builder(this.getActivity())).setView(dialogView).setPositiveButton(R.string.button_yes, new ActivateConfirmListener(this, scene)).setNegativeButton(R.string.button_cancel, null).show();
        } else {
            // This path is reached for a null scene or when confirmation is skipped.
            // openedFromList is false because the request comes from this page's list, not from
            // the schedule's scene picker.
            this.listener.editScene(scene, false);
        }

        // This event is tracked on every path except the early return above.
        this.trackEvent("Activate Scene Confirmation Shown");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        View view = inflater.inflate(R.layout.basic_fragment_list, container, false);
        this.recycler = (RecyclerView)view.findViewById(R.id.recycler);
        this.recycler.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        // The adapter starts on the synced data's scenes list in the primary color;
        // SceneLoadCallback later replaces its items on each read.
        this.sceneAdapter = new SceneAdapter(this, PreferencesSyncManager.getInstance().getData().scenes, this.getResources().getColor(R.color.primary));
        this.recycler.setAdapter(this.sceneAdapter);
        // A page restored by the pager after re-creation gets no listener from the adapter.
        if(this.listener == null) {
            this.listener = (SceneActivationListener)this.getParentFragment();
        }
        // attachScenePage and addReadListener here are undone in onDestroyView(); keep the pairs matched.
        this.listener.attachScenePage(this);
        PreferencesSyncManager.getInstance().addReadListener(this.refreshCallback);
        return view;
    }

    /**
     * This redraws the current rows without reloading data, and it does nothing while no view
     * exists.
     */
    public void refreshScenes() {
        // sceneAdapter is null before onCreateView and after onDestroyView().
        if(this.sceneAdapter != null) {
            this.sceneAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Calling this before onCreateView prevents the fallback to the parent fragment there.
     */
    public void setListener(SceneActivationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroyView() {
        // Unregistering first stops read callbacks from reaching a page whose adapter is about to
        // be cleared.
        PreferencesSyncManager.getInstance().removeReadListener(this.refreshCallback);
        // listener is non-null here because onCreateView filled it before registering the page.
        this.listener.detachScenePage(this);
        this.recycler = null;
        // Nulling the adapter is what lets refreshScenes and SceneLoadCallback detect a destroyed
        // view.
        this.sceneAdapter = null;
        super.onDestroyView();
    }

}
