/*
 * Pairs a copy of a schedule entry with its owning schedule, whose color the calendar draws.
 */
package com.pelbelia.UI.setup;

import com.pelbelia.UI.model.Schedule;
import com.pelbelia.UI.model.ScheduleEntry;

class ScheduleTimePoint extends ScheduleEntry {

	Schedule schedule;

	public ScheduleTimePoint(Schedule schedule, ScheduleEntry entry) {
		this.schedule = schedule;
		copyFrom(entry);
	}
}
