package com.pelbelia.UI.setup;

import android.widget.Toast;

import com.a.a.ac;
import com.pelbelia.UI.api.HubErrorHandler;
import com.ecoventsystems.pelbelia.R;

class ScheduleToggleErrorCallback extends HubErrorHandler {

	final ScheduleToggleRunnable runnable;

	ScheduleToggleErrorCallback(ScheduleToggleRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public String getDefaultErrorMessage() {
		return runnable.toggle.screen.a(R.string.error_schedule_enable);
	}

	@Override
	public void handleError(ac httpError, String message) {
		// The switch is not reset here, so it keeps the value the user chose even though the save
		// failed.
		Toast.makeText(runnable.toggle.screen.j(), message, Toast.LENGTH_SHORT).show();
		runnable.toggle.screen.dismissProgress();
	}
}
