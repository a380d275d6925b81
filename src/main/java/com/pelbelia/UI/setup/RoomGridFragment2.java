/*
 * Fragment for the room setup step: it shows the home's rooms in a RecyclerView grid sized from
 * the screen, and opens room setup or room editing from its cells. It reports completion through
 * RoomSetupCallbacks. The home comes from HomeStructureState, and if it is not loaded when the
 * view is built, ThermostatLoadedCallback later stores it and installs the adapter. The home, grid
 * and adapter fields are package-visible because that callback and the adapter read or replace
 * them.
 */
package com.pelbelia.UI.setup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.pelbelia.UI.activities.RoomSetupActivity;
import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.managers.HomeStructureState;
import com.pelbelia.UI.model.Home;
import com.ecoventsystems.pelbelia.R;

public class RoomGridFragment2 extends BaseFragment {
    RecyclerView.Adapter gridAdapter;
    Home home;
    RecyclerView roomGrid;
    private View doneButton;

    /**
     * Must be set through setCallbacks before the Done button is clicked.
     */
    RoomSetupCallbacks callbacks;

    private Response.Listener roomsListener = new ThermostatLoadedCallback(this);

    /**
     * Done appears only once at least one room exists; home must be non-null here.
     */
    final void updateDoneVisibility() {
        doneButton.setVisibility(home.getRooms().isEmpty() ? View.GONE : View.VISIBLE);
    }

    final void openRoomSetup() {
        Activity activity = getActivity();
        Intent intent = new Intent(activity, RoomSetupActivity.class);

        String transitionName = getString(R.string.transition_toolbar);
        ActivityCompat.startActivity(activity, intent,
                ActivityOptionsCompat.makeSceneTransitionAnimation(
                        activity,
                        activity.findViewById(R.id.toolbar),
                        transitionName).toBundle());
    }

    final int columnCount() {
        DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
        // Width in dp, where each column needs 106 dp and there are at most 3. Example: 360 dp
        // gives 3.39, capped to 3; 300 dp gives 2.83, truncated to 2.
        float width = metrics.widthPixels / metrics.density;

        int columns = (int) Math.min((float) 3, width / 106f);

        return columns;
    }

    final int rowCount() {
        DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
        float height = metrics.heightPixels / metrics.density;

        // Height in dp over 150, rounded, then one row fewer but never below 1. Example: 640 dp
        // gives 4.27, rounded to 4, so 3 rows; 200 dp rounds to 1, leaving 0, which is raised to
        // 1.
        int rows = Math.round(height / 150f);

        return Math.max(1, rows - 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_room_grid_setup, container, false);

        roomGrid = (RecyclerView) root.findViewById(R.id.setup_thermostat_room_grid);
        roomGrid.setHasFixedSize(true);
        roomGrid.setLayoutManager(new GridLayoutManager(getActivity(), columnCount()));

        doneButton = root.findViewById(R.id.setup_thermostat_button_done);
        doneButton.setOnClickListener(new RoomSetupDoneListener(this));

        home = HomeStructureState.getInstance().getData();
        if (home != null) {
            gridAdapter = new RoomGridAdapter(this, columnCount(), rowCount());
            roomGrid.setAdapter(gridAdapter);

            updateDoneVisibility();
        }

        // Registered here and removed in onDestroyView() so the callback never reaches a
        // destroyed view.
        HomeStructureState.getInstance().addReadListener(roomsListener);

        return root;
    }

    public void setCallbacks(RoomSetupCallbacks c) {
        callbacks = c;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebinds every cell from the current home each time the fragment resumes; demo mode also
        // rechecks whether Done is shown.
        gridAdapter.notifyDataSetChanged();

        if (HubSession.demoMode) {
            updateDoneVisibility();
        }
    }

    @Override
    public void onDestroyView() {
        HomeStructureState.getInstance().removeReadListener(roomsListener);
        super.onDestroyView();
    }
}
