package com.pelbelia.UI.setup;

import org.json.JSONObject;

/**
 * Applies the name returned by the zone update to the existing thermostat and saves it.
 */
class NameFetchCallback implements com.a.a.x
{
	final ConnectionPollTask pollTask;
	
	NameFetchCallback(ConnectionPollTask pollTask)
	{
		this.pollTask = pollTask;
	}
	
	@Override
	public void a(Object response)
	{
		applyName((JSONObject)response);
	}

	public void applyName(JSONObject response)
	{
		// optString gives an empty string when "name" is missing, so the name is then set to
		// empty.
		String deviceName = response.optString("name");
		pollTask.screen.existingThermostat.setName(deviceName);
		pollTask.screen.updateThermostat(pollTask.screen.existingThermostat, pollTask.screen.errorHandler);
	}
}
