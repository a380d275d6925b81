/*
 * Shows rooms in a ViewPager, either every room of the home when zoneId is -1 or only the rooms of
 * one zone, sorted by Room.comparator using systemPrefs. onCreateView reads the current home,
 * preferences and status from three singleton caches, finds the starting room's position, builds
 * the adapter and registers one listener per cache. Those listeners, and RoomPageChangeListener,
 * write straight into the package-visible fields and call refreshAdapter and updateTitle.
 * onDestroyView unregisters the listeners, so each registration in onCreateView has a matching
 * removal there.
 */
package com.pelbelia.UI.setup;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.Response;
import com.pelbelia.UI.adapters.AdjustedSetpointsAdapter;
import com.pelbelia.UI.adapters.AdjustedTemperatureAdapter;
import com.pelbelia.UI.adapters.RoomPagerAdapter;
import com.pelbelia.UI.core.RoomPrefsSync;
import com.pelbelia.UI.managers.HomeStructureState;
import com.pelbelia.UI.managers.PreferencesSyncManager;
import com.pelbelia.UI.managers.StatusSyncManager;
import com.pelbelia.UI.model.Home;
import com.pelbelia.UI.model.Room;
import com.pelbelia.UI.model.SystemStatus;
import com.pelbelia.UI.model.Thermostat;
import com.pelbelia.UI.model.Thermostat2;
import com.pelbelia.UI.model.ThermostatSetpoint;
import com.pelbelia.UI.views.StatusPresenter;
import com.ecoventsystems.pelbelia.R;

import java.util.Collections;
import java.util.List;

///Fragment shown when displaying a single room
public class RoomFragment extends BaseFragment {

    /**
     * Switched between two drawables by refreshAdapter, depending on whether a zone is shown.
     */
    private ImageView background;

    //zone id, -1 when paging through all rooms of the home
    long zoneId;
    /**
     * Latest preferences, replaced by AccountUpdateListener and passed to each adapter and to the
     * room comparator.
     */
    Thermostat2 systemPrefs;
    /**
     * Latest status, replaced by ZoneUpdateListener.
     */
    SystemStatus systemStatus;

    ///the room shown on this page
    public Room room;
    /**
     * Sorted list the pager pages through; index points into it.
     */
    List rooms;
    ViewPager pager;
    private RoomPagerAdapter adapter;
    /**
     * Position of room within rooms. It is 0 when the room is not found, it changes on page
     * selection, and it is reapplied after every adapter rebuild.
     */
    int index;
    private Handler handler;
    //stores status view
    private StatusPresenter statusView;
    Home home;
    /**
     * The listeners are kept in fields so that the same instances added in onCreateView can be
     * removed in onDestroyView.
     */
    private Response.Listener homeListener = new HomeUpdateListener(this);
    private Response.Listener zoneListener = new ZoneUpdateListener(this);
    private Response.Listener systemPrefsListener = new AccountUpdateListener(this);

    ///Creates an instance with the specified room.
    public static RoomFragment newInstance(long roomId, long zoneId) {
        RoomFragment result = new RoomFragment();
        Bundle args = new Bundle();
        args.putLong("id", roomId);
        // Read back in onCreateView, where a missing zone_id falls back to -1, meaning the whole
        // home.
        args.putLong("zone_id", zoneId);
        result.setArguments(args);
        return result;
    }

    //This method updates the window title
    final void updateTitle() {
        // Does nothing until a room is known, or while the fragment has no activity.
        if (this.room != null) {
            Activity activity = this.getActivity();

            if (activity != null) {
                activity.setTitle(this.room.toString());
            }
        }
    }

    //This method refreshes the adapter
    final void refreshAdapter() {
        // Needs background, pager, rooms and systemPrefs set, and home as well in zone mode. It is
        // called from onCreateView once the views are found and from each cache listener.
        if (this.zoneId == -1L) {
            this.background.setImageResource(R.drawable.bg_home);
            this.adapter = new AdjustedTemperatureAdapter(this, this.systemPrefs, this.systemStatus, this.rooms);
        }
        else {
            this.background.setImageResource(R.drawable.bg_mochi);
            Thermostat thermostat = this.home.getZone(this.zoneId);
            ThermostatSetpoint pref = null;

            // If the zone or its thermostat info is missing, pref stays null and the adapter
            // receives null.
            if (thermostat != null && thermostat.thermostatInfo != null) {
                pref = this.systemPrefs.findThermostatPref(thermostat.thermostatInfo.id);
            }

            this.adapter = new AdjustedSetpointsAdapter(this,
                    this.systemPrefs, pref, this.systemStatus, this.rooms);
        }

        // Replaces the old pages; callers reselect index afterwards.
        this.pager.setAdapter(this.adapter);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        // These are only starting values; later changes arrive through the listeners registered
        // below.
        this.home = HomeStructureState.getInstance()
                .getData();

        this.systemPrefs = PreferencesSyncManager
                .getInstance().getData();

        this.systemStatus = StatusSyncManager.getInstance().getData();

        Bundle bundle = this.getArguments();

        if (bundle != null) {
            long id = bundle.getLong("id");
            this.room = this.home.findRoomById(id);
            this.zoneId = bundle.getLong("zone_id", -1L);
            // Stays 0 if the loop below finds no match.
            this.index = 0;

            if (this.zoneId == -1L) {
                this.rooms = this.home.getRooms();
                // Uses the same comparator as HomeUpdateListener, so positions stay consistent
                // after updates.
                Collections.sort(this.rooms, Room.comparator(systemPrefs));

                // Finds the requested room after sorting. For example, if its id is third in the
                // sorted list, index becomes 2.
                for (int position = 0; position < this.rooms.size(); position++) {
                    if (this.room.getId() ==
                            ((Room) this.rooms.get(position)).getId()) {
                        this.index = position;
                        break;
                    }
                }
            }
            else {
                this.rooms = this.home.getRoomsForZone(this.zoneId);
                Collections.sort(this.rooms, Room.comparator(systemPrefs));

                for (int position = 0; position < this.rooms.size(); position++) {
                    if (this.room.getId() ==
                            ((Room) this.rooms.get(position)).getId()) {
                        this.index = position;
                        break;
                    }
                }
            }
        }

        View result = inflater.inflate(R.layout.fragment_room,
                container, false);

        this.background = (ImageView) result.findViewById(R.id.background);
        this.pager = (ViewPager) result.findViewById(R.id.fragment_room_pager);

        // Must come after the findViewById calls, because refreshAdapter writes to background and
        // pager.
        this.refreshAdapter();

        // Keeps room, index and title in step as the user swipes.
        this.pager.addOnPageChangeListener(new RoomPageChangeListener(this));
        this.updateTitle();
        this.pager.setCurrentItem(this.index);

        //get handler
        this.handler = new Handler();

        //update status display
        this.statusView = new StatusPresenter(
                result.findViewById(R.id.room_system_status), this.handler);

        // Only the whole-home view feeds the status presenter; in zone mode the status is hidden.
        if (this.zoneId == -1L) {
            RoomPrefsSync.getInstance()
                    .addListener(this.statusView);
        }
        else {
            this.statusView.hideStatus(View.GONE);
        }

        //add listeners to cache
        HomeStructureState.getInstance()
                .addReadListener(this.homeListener);

        // Like the home listener, this stays registered until onDestroyView removes it.
        StatusSyncManager.getInstance()
                .addReadListener(this.zoneListener);

        PreferencesSyncManager.getInstance()
                .addReadListener(this.systemPrefsListener);

        // Preferences are refreshed unless they exist and isLocal returns true; status is always
        // refreshed.
        if (this.systemPrefs == null || this.systemPrefs.isLocal() == false) {
            PreferencesSyncManager.getInstance().refreshWithDefaults();
        }

        StatusSyncManager.getInstance().refreshWithDefaults();

        return result;
    }

    @Override
    public void onDestroyView() {
        //release status presenter
        if (this.statusView != null) {
            // The presenter is unregistered, released and cleared, so the null check skips this
            // block on a repeated call.
            RoomPrefsSync.getInstance()
                    .removeListener(this.statusView);
            this.statusView.release();
            this.statusView = null;
        }

        //release handler
        this.handler = null;

        //remove home listener
        HomeStructureState.getInstance()
                .removeReadListener(this.homeListener);

        // Removing the listeners stops cache updates from rebuilding an adapter for a destroyed
        // view.
        StatusSyncManager.getInstance()
                .removeReadListener(this.zoneListener);

        PreferencesSyncManager.getInstance()
                .removeReadListener(this.systemPrefsListener);
        super.onDestroyView();
    }
}
