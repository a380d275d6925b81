/*
 * Opens one schedule from its row in the list: hides the overlay and its placement anchor, then
 * passes the row's schedule to the fragment's selection listener.
 */
package com.pelbelia.UI.setup;

import android.view.View;

import com.pelbelia.UI.model.Schedule;

class ScheduleRowClickListener2 implements View.OnClickListener {
	
	final ScheduleFragment screen;
	final Schedule schedule;
	
	ScheduleRowClickListener2(ScheduleFragment screen, Schedule schedule) {
		this.screen = screen;
		this.schedule = schedule;
	}

	@Override
	public void onClick(View view) {
		screen.overlayPlacement.setVisibility(View.GONE);
		screen.overlayView.setVisibility(View.GONE);
		screen.listener.onScheduleSelected(schedule);
	}
}
