/*
 * Applies a time zone picked in the dialog: in demo mode it updates only the fragment's home and
 * summary, otherwise it sends the chosen zone to the hub API and leaves the local update to the
 * save callback.
 */
package com.pelbelia.UI.setup;

import android.content.DialogInterface;

import com.pelbelia.UI.api.HomeRequest;
import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.core.NetworkManager;
import com.pelbelia.UI.model.TimeZoneOption;

class TimeZoneDialogListener implements DialogInterface.OnClickListener
{
	final TimeZoneClickListener timeZoneClick;

	TimeZoneDialogListener(TimeZoneClickListener timeZoneClick)
	{
		this.timeZoneClick = timeZoneClick;
	}

	@Override
	public void onClick(DialogInterface dialog, final int which)
	{
		dialog.dismiss();
		if (HubSession.demoMode) {
			timeZoneClick.settings.home.timeZone = TimeZoneOption.ZONES[which];
			timeZoneClick.settings.timeZoneSummary.setText(timeZoneClick.settings.home.timeZone.toString());
			return;
		}

		// Progress stays until TimeZoneSaveCallback or TimeZoneSaveError dismisses it.
		timeZoneClick.settings.showProgressWithMessage("Saving time zone...");
		// The chosen index goes to the callback so it stores the same option once the save
		// succeeds.
		NetworkManager.getInstance().enqueue(new HomeRequest(HubSession.getInstance().getApiUrl(), TimeZoneOption.ZONES[which].zone,
				new TimeZoneSaveCallback(this, which), new TimeZoneSaveError(this)));
	}
}
