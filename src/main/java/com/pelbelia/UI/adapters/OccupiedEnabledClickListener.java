package com.pelbelia.UI.adapters;

import android.support.v7.widget.SwitchCompat;
import android.view.View;

/**
 * Handles toggling a room's occupancy state.
 *
 */
class OccupiedEnabledClickListener implements View.OnClickListener
{
	/**
	 * The "occupied" label turns the switch on when tapped.
	 */
	final RoomPagerAdapter adapter;
	final SwitchCompat switchControl;

	/**
	 * Handles toggling a room's occupancy state.
	 *
	 * @param adapter Pager adapter showing the room
	 * @param switchControl Occupancy switch of the room
	 */
	OccupiedEnabledClickListener(RoomPagerAdapter adapter, SwitchCompat switchControl)
	{
		this.adapter = adapter;
		this.switchControl = switchControl;
	}

	@Override
	public void onClick(View v)
	{
		// Mirrors the switch's enabled rule so a locked switch cannot be changed through the
		// label.
		if (adapter.thermostat == null || adapter.thermostat.away) return;

		// Setting the state fires RoomOccupiedListener only if the state changes.
		switchControl.setChecked(true);
	}
}
