/*
 * Reacts to the user flipping the scheduling switch: shows a progress message for the chosen
 * direction, then posts the save request to the fragment's handler 200 ms later.
 */
package com.pelbelia.UI.setup;

import android.widget.CompoundButton;

import com.ecoventsystems.pelbelia.R;

class ScheduleToggleListener implements CompoundButton.OnCheckedChangeListener {

	final ScheduleFragment screen;

	ScheduleToggleListener(ScheduleFragment screen) {
		this.screen = screen;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean enabled) {
		screen.showProgress(enabled ? R.string.schedule_enable_progress : R.string.schedule_disable_progress);
		screen.handler.postDelayed(new ScheduleToggleRunnable(this, enabled), 200);
	}
}
