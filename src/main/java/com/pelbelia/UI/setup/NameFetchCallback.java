package com.pelbelia.UI.setup;

import org.json.JSONObject;

import com.android.volley.Response;

/**
 * Applies the name returned by the zone update to the existing thermostat.
 */
class NameFetchCallback implements Response.Listener
{
	final ConnectionPollTask pollTask;
	
	NameFetchCallback(ConnectionPollTask pollTask)
	{
		this.pollTask = pollTask;
	}
	
	@Override
	public void onResponse(Object response)
	{
		applyName((JSONObject)response);
	}

	public void applyName(JSONObject response)
	{
		// optString gives an empty string when "name" is missing, so the name is then set to
		// empty.
		String deviceName = response.optString("name");
		pollTask.screen.existingThermostat.setName(deviceName);
	}
}
