/*
 * Sends the requested scheduling state to the preferences manager, with success and error
 * callbacks that point back here to read the requested value and reach the fragment.
 */
package com.pelbelia.UI.setup;

import com.pelbelia.UI.managers.PreferencesSyncManager;

class ScheduleToggleRunnable implements Runnable {

	final ScheduleToggleListener toggle;
	final boolean enabled;

	ScheduleToggleRunnable(ScheduleToggleListener toggle, boolean enabled) {
		this.toggle = toggle;
		this.enabled = enabled;
	}

	@Override
	public void run() {
		PreferencesSyncManager.getInstance().setSchedulesEnabled(
				enabled,
				new ScheduleToggleSuccessCallback(this),
				new ScheduleToggleErrorCallback(this));
	}
}
