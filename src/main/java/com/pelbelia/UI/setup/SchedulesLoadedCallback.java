package com.pelbelia.UI.setup;

import com.android.volley.Response;
import com.pelbelia.UI.model.Thermostat2;

class SchedulesLoadedCallback implements Response.Listener {
	
	final ScheduleFragment screen;
	
	SchedulesLoadedCallback(ScheduleFragment screen) {
		this.screen = screen;
	}
	
	@Override
	public void onResponse(Object data) {
		onSchedulesLoaded((Thermostat2) data);
	}

	public void onSchedulesLoaded(Thermostat2 data) {
		// Data can arrive after onDestroyView() has cleared these views. In that case it is ignored.
		if (screen.enabledSwitch == null || screen.scheduleList == null) return;
		// The schedules field is replaced first, because the three calls below all read it.
		screen.schedules = data.getVisibleScenes();
		screen.updateEnabledState(data.schedulesEnabled);
		screen.rebuildScheduleList();
		screen.refreshCalendar();
	}
}
