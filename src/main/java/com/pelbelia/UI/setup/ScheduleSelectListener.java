package com.pelbelia.UI.setup;

import com.pelbelia.UI.model.Schedule;

/**
 * Signals the schedule has been selected. The null choice indicates the user
 * selected the "Add a Schedule" button.
 */
public interface ScheduleSelectListener {
	/**
	 * A null schedule means the user asked to add a new schedule.
	 */
	void onScheduleSelected(Schedule schedule);
}
