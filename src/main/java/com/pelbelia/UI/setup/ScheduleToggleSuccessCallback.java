/*
 * Finishes a successful scheduling toggle: records an event named for the direction, shows the
 * fragment in the new state and dismisses the progress. The response is cast to a JSON object but
 * never read.
 */
package com.pelbelia.UI.setup;

import com.android.volley.Response;

import org.json.JSONObject;

class ScheduleToggleSuccessCallback implements Response.Listener {

	final ScheduleToggleRunnable runnable;

	ScheduleToggleSuccessCallback(ScheduleToggleRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void onResponse(Object data) {
		onScheduleToggled((JSONObject) data);
	}

	public void onScheduleToggled(JSONObject json) {
		runnable.toggle.screen.trackEvent(runnable.enabled ? "Turned Scheduling On" : "Turned Scheduling Off");
		runnable.toggle.screen.updateEnabledState(runnable.enabled);
		runnable.toggle.screen.dismissProgress();
	}
}
