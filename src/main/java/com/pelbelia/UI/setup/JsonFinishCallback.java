/*
 * Volley success listener for removing the thermostat created during setup: it drops that zone
 * from the shared home data, then ends the setup activity.
 */
package com.pelbelia.UI.setup;

import org.json.JSONObject;

import com.android.volley.Response;
import com.pelbelia.UI.managers.HomeStructureState;
import com.pelbelia.UI.model.Home;

class JsonFinishCallback implements Response.Listener
{
	final ZenSetupFragment screen;
	
	JsonFinishCallback(ZenSetupFragment screen)
	{
		this.screen = screen;
	}
	
	@Override
	public void onResponse(Object response)
	{
		// The response is cast to JSONObject, but its contents are never read.
		finishOnResponse((JSONObject)response);
	}

	public void finishOnResponse(JSONObject response)
	{
		// Request complete; the deleted zone leaves the local home data too.
		Home home = HomeStructureState.getInstance().getData();
		home.getZones().remove(home.getZone(screen.createdThermostat.id));
		screen.getActivity().finish();
	}
}
