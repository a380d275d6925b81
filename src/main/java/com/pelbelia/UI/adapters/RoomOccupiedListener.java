package com.pelbelia.UI.adapters;

import android.util.Pair;
import android.view.View;
import android.widget.CompoundButton;

import com.pelbelia.UI.core.RoomPrefsSync;
import com.pelbelia.UI.model.Room;
import com.pelbelia.UI.model.RoomSettings;

/**
 * Handles toggling a room's occupancy state.
 *
 */
class RoomOccupiedListener implements CompoundButton.OnCheckedChangeListener
{
	/**
	 * Holds the room's settings so toggling edits them in place.
	 */
	final RoomPagerAdapter adapter;
	final Room room;
	final RoomSettings state;
	final View view;

	/**
	 * Handles toggling a room's occupancy state.
	 *
	 * @param adapter Pager adapter showing the room
	 * @param room Room being toggled
	 * @param state Settings of the room
	 * @param view Page view of the room
	 */
	RoomOccupiedListener(RoomPagerAdapter adapter, Room room, RoomSettings state, View view)
	{
		this.adapter = adapter;
		this.room = room;
		this.state = state;
		this.view = view;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isOccupied)
	{
		adapter.listener.trackEvent(isOccupied ? "Set Room Occupied" : "Set Room Vacant", new Pair("Room Type", room.getType()));
		// Settings change before sync so the sync sends the new occupancy.
		state.ignored = !isOccupied;
		// Runs before syncing, which consumes the current scene, so a scheduled scene is marked
		// overridden by this change.
		adapter.handleSceneOverride(view);
		RoomPrefsSync.getInstance().syncNow();
		// Same away rule as isRoomAway, recomputed from the new ignored flag.
		adapter.styleRoom(room, state.ignored || (adapter.thermostat != null && adapter.thermostat.isAwayOrOff()), !isOccupied, view);
	}
}
