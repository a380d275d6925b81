/*
 * Specialises the room pager for adjusting relative setpoints. It reuses the parent's room views
 * but hides the system status placeholder, and it describes each room against the shared
 * ThermostatSetpoint. A room is changed by stepping its RoomSettings up or down. A room counts as
 * away, and gets the gray hexagon, when the parent says so, when no setpoints are held, or when
 * their display mode is "off".
 */
package com.pelbelia.UI.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelbelia.UI.format.ItemActionListener;
import com.pelbelia.UI.model.Room;
import com.pelbelia.UI.model.RoomSettings;
import com.pelbelia.UI.model.SystemStatus;
import com.pelbelia.UI.model.TemperatureMode;
import com.pelbelia.UI.model.Thermostat2;
import com.pelbelia.UI.model.ThermostatSetpoint;
import com.ecoventsystems.pelbelia.R;

import java.util.List;

public class AdjustedSetpointsAdapter extends RoomPagerAdapter {

    /**
     * Held for the adapter's whole life and read by getStatusText and isRoomAway; it may be null,
     * which isRoomAway treats as away.
     */
    private ThermostatSetpoint setpoints;

    public AdjustedSetpointsAdapter(ItemActionListener itemActionListener, Thermostat2 thermostat, ThermostatSetpoint setpoints, SystemStatus status, List<Room> rooms) {
        super(itemActionListener, thermostat, status, rooms);
        this.setpoints = setpoints;
    }

    @Override
    protected View createRoomView(ViewGroup container, Room room, RoomSettings settings) {
        View view = super.createRoomView(container, room, settings);
        view.findViewById(R.id.room_system_status_placeholder).setVisibility(View.GONE);
        return view;
    }

    @Override
    protected String getStatusText(RoomSettings settings) {
        return settings.describe(setpoints);
    }

    @Override
    protected void styleRoom(Room room, boolean roomAway, boolean vacant, View root) {
        super.styleRoom(room, roomAway, vacant, root);

        ImageView hexOutline = (ImageView) root.findViewById(R.id.room_hex_background);
        // Away takes precedence over everything else; otherwise the arrow outline is used only
        // when a thermostat is present, e.g. roomAway false and thermostat null gives the plain
        // white outline.
        if (roomAway) {
            hexOutline.setImageResource(R.drawable.hex_gray_detail);
        } else if (thermostat == null) {
            hexOutline.setImageResource(R.drawable.hex_white_detail);
        } else {
            hexOutline.setImageResource(R.drawable.hex_white_arrows_detail);
        }
    }

    @Override
    protected void increaseSetpoint(RoomSettings settings) {
        settings.increment();
    }

    @Override
    protected void decreaseSetpoint(RoomSettings settings) {
        settings.decrement();
    }

    @Override
    protected String getTitle() {
        return "Adjusted Relative Setpoints";
    }

    @Override
    protected boolean isRoomAway(RoomSettings settings) {
        // The short-circuit order matters: the null check must come before modeDisplay is read.
        return super.isRoomAway(settings) || setpoints == null || "off".equals(setpoints.modeDisplay);
    }

    @Override
    protected TemperatureMode getUnits() {
        return TemperatureMode.UNBOUNDED_NOT_ROUNDED;
    }
}
