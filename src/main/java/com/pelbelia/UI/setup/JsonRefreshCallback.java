package com.pelbelia.UI.setup;

import org.json.JSONObject;

import com.android.volley.Response;

/**
 * Calls back to the setup screen once the request succeeds.
 */
class JsonRefreshCallback implements Response.Listener
{
	final ZenSetupFragment screen;
	
	JsonRefreshCallback(ZenSetupFragment screen)
	{
		this.screen = screen;
	}

	@Override
	public void onResponse(Object response)
	{
		refreshOnResponse((JSONObject)response);
	}

	public void refreshOnResponse(JSONObject response)
	{
		screen.scheduleTimeouts();
	}
}
