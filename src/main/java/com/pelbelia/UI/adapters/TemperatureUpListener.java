package com.pelbelia.UI.adapters;

import android.view.View;
import android.widget.TextView;

import com.pelbelia.UI.core.RoomPrefsSync;
import com.pelbelia.UI.model.RoomSettings;

/**
 * Handles raising a room's temperature.
 *
 */
class TemperatureUpListener implements View.OnClickListener
{
	/**
	 * Steps the setpoint up via the adapter, so each page type decides the step.
	 */
	final RoomPagerAdapter adapter;
	final RoomSettings state;
	final TextView label;
	final View row;

	/**
	 * Handles raising a room's temperature.
	 *
	 * @param adapter Pager adapter showing the room
	 * @param state Settings of the room
	 * @param label Label showing the setpoint
	 * @param row Page view of the room
	 */
	TemperatureUpListener(RoomPagerAdapter adapter, RoomSettings state, TextView label, View row)
	{
		this.adapter = adapter;
		this.state = state;
		this.label = label;
		this.row = row;
	}

	@Override
	public void onClick(View v)
	{
		// The label is refreshed before sync so the display matches what is sent.
		adapter.increaseSetpoint(state);
		label.setText(adapter.getStatusText(state));
		// The override runs before the sync, which consumes the current scene it checks.
		adapter.handleSceneOverride(row);
		RoomPrefsSync.getInstance().syncNow();
		adapter.logHourOfDay();
	}
}
