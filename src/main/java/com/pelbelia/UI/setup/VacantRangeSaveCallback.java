/*
 * Ends a successful vacant range save by dismissing progress and, when saveAndFinish is set,
 * finishing the activity.
 */
package com.pelbelia.UI.setup;

import com.android.volley.Response;

import org.json.JSONObject;

class VacantRangeSaveCallback implements Response.Listener
{
	final SettingsFragment settings;
	/**
	 * True when the save came from updateVacantRange(true), as on back press or a retry of such a
	 * save.
	 */
	final boolean saveAndFinish;

	VacantRangeSaveCallback(SettingsFragment settings, boolean saveAndFinish)
	{
		this.settings = settings;
		this.saveAndFinish = saveAndFinish;
	}

	@Override
	public void onResponse(Object response)
	{
		onVacantRangeSaved((JSONObject) response);
	}

	public void onVacantRangeSaved(JSONObject response)
	{
		settings.dismissProgress();
		if (this.saveAndFinish) {
			settings.getActivity().finish();
		}
	}
}
