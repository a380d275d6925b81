package com.pelbelia.UI.setup;

import android.widget.Toast;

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
		return host.a(R.string.error_away_schedule_create);
	}
	
	@Override
	public void handleError(com.a.a.ac error, String message)
	{
		host.sendErrorEvent("Error Adding Away Schedule", new ErrorPair(message));
		PreferencesSyncManager.getInstance().reportError(error);
		// Called before the toast, so the fragment updates its state first.
		host.onCreateFailed();
		Toast.makeText(host.j(), message, Toast.LENGTH_SHORT).show();
	}
}
