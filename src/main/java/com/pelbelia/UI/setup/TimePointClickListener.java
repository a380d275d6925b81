/*
 * Opens the overlay for one calendar dot, showing that point's schedule and exact time beside the
 * column of the day it was drawn in.
 */
package com.pelbelia.UI.setup;

import android.view.View;

class TimePointClickListener implements View.OnClickListener {

	final ScheduleFragment screen;
	final ScheduleTimePoint point;
	final int dayIndex;

	TimePointClickListener(ScheduleFragment screen, ScheduleTimePoint point, int dayIndex) {
		this.screen = screen;
		this.point = point;
		this.dayIndex = dayIndex;
	}

	@Override
	public void onClick(View v) {
		screen.positionOverlay(point.schedule, dayIndex, point.hour, point.minute);
	}
}
