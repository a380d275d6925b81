package com.pelbelia.UI.setup;

import com.a.a.x;
import com.pelbelia.UI.model.Thermostat2;

class SchedulesLoadedCallback implements x {
	
	final ScheduleFragment screen;
	
	SchedulesLoadedCallback(ScheduleFragment screen) {
		this.screen = screen;
	}
	
	@Override
	public void a(Object data) {
		onSchedulesLoaded((Thermostat2) data);
	}

	public void onSchedulesLoaded(Thermostat2 data) {
		// Data can arrive after t() has cleared these views. In that case it is ignored.
		if (screen.enabledSwitch == null || screen.scheduleList == null) return;
		// The schedules field is replaced first, because the three calls below all read it.
		screen.schedules = data.getVisibleScenes();
		screen.updateEnabledState(data.schedulesEnabled);
		screen.rebuildScheduleList();
		screen.refreshCalendar();
	}
}
