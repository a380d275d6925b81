package com.pelbelia.UI.setup;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.api.ErrorPair;
import com.pelbelia.UI.api.HubErrorHandler;
import com.pelbelia.UI.managers.PreferencesSyncManager;

/**
 * Reports a failed away-schedule creation, notifies the fragment, and shows the message as a
 * toast.
 */
class AwayScheduleCreateError extends HubErrorHandler
{
	final AwayScheduleFragment host;
	
	AwayScheduleCreateError(AwayScheduleFragment host)
	{
		this.host = host;
	}
	
	@Override
	public String getDefaultErrorMessage()
	{
		// A screen already left has no resources to read, and no one to show the message to.
		return host.isAdded() ? host.getString(R.string.error_away_schedule_create) : null;
	}
	
	@Override
	public void handleError(VolleyError error, String message)
	{
		host.trackEvent("Error Adding Away Schedule", new ErrorPair(message));
		PreferencesSyncManager.getInstance().onFetchError(error);
		// Called before the toast, so the fragment updates its state first.
		host.onCreateFailed();
		Activity activity = host.getActivity();
		// The user may have left the screen before the reply came.
		if (activity != null)
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}
}
