/*
 * Handles a failed time zone save by tracking an error event with the message, dismissing progress
 * and showing the message in a short toast; home data and the summary stay as they were.
 */
package com.pelbelia.UI.setup;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.pelbelia.UI.api.ErrorPair;
import com.pelbelia.UI.api.HubErrorHandler;

class TimeZoneSaveError extends HubErrorHandler
{
	final TimeZoneDialogListener timeZoneDialog;

	TimeZoneSaveError(TimeZoneDialogListener timeZoneDialog)
	{
		this.timeZoneDialog = timeZoneDialog;

	}
	@Override
	public String getDefaultErrorMessage()
	{
		return "Could not set time zone.";
	}

	@Override
	public void handleError(VolleyError volleyError, String message)
	{
		timeZoneDialog.timeZoneClick.settings.trackEvent("Error Setting Time Zone", new ErrorPair(message));
		timeZoneDialog.timeZoneClick.settings.dismissProgress();
		Toast.makeText(timeZoneDialog.timeZoneClick.settings.getActivity(), message, Toast.LENGTH_SHORT).show();
	}
}
