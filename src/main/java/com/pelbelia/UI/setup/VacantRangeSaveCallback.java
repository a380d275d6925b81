package com.pelbelia.UI.setup;

import com.a.a.x;

import org.json.JSONObject;

/**
 * Ends the vacant range save: dismisses progress and, when asked, finishes the activity.
 */
class VacantRangeSaveCallback implements x
{
	final SettingsFragment settings;
	final boolean saveAndFinish;

	VacantRangeSaveCallback(SettingsFragment settings, boolean saveAndFinish)
	{
		this.settings = settings;
		this.saveAndFinish = saveAndFinish;
	}

	@Override
	public void a(Object response)
	{
		onVacantRangeSaved((JSONObject) response);
	}

	public void onVacantRangeSaved(JSONObject response)
	{
		settings.dismissProgress();
		if (this.saveAndFinish) {
			settings.j().finish();
		}
	}
}
