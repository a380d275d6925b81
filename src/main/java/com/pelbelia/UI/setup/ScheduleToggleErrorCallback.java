/*
 * Handles a failed request to turn scheduling on or off, the path started by
 * ScheduleToggleRunnable. It sets the switch back to the opposite of the requested value, shows
 * the message as a toast and dismisses the progress that ScheduleToggleListener opened.
 */
package com.pelbelia.UI.setup;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.pelbelia.UI.api.HubErrorHandler;
import com.ecoventsystems.pelbelia.R;

class ScheduleToggleErrorCallback extends HubErrorHandler {

	final ScheduleToggleRunnable runnable;

	ScheduleToggleErrorCallback(ScheduleToggleRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public String getDefaultErrorMessage() {
		return runnable.toggle.screen.getString(R.string.error_schedule_enable);
	}

	@Override
	public void handleError(VolleyError httpError, String message) {
		// The switch goes back to the value the hub still holds.
		runnable.toggle.screen.updateEnabledState(!runnable.enabled);
		Toast.makeText(runnable.toggle.screen.getActivity(), message, Toast.LENGTH_SHORT).show();
		runnable.toggle.screen.dismissProgress();
	}
}
