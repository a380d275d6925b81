package com.pelbelia.UI.setup;

import org.json.JSONObject;

/**
 * Success listener that closes the hosting activity once the request returns, whatever the
 * response holds.
 */
class JsonFinishCallback implements com.a.a.x
{
	final ZenSetupFragment screen;
	
	JsonFinishCallback(ZenSetupFragment screen)
	{
		this.screen = screen;
	}
	
	@Override
	public void a(Object response)
	{
		finishOnResponse((JSONObject)response);
	}

	/**
	 * The response body is not read; only completion matters here.
	 */
	public void finishOnResponse(JSONObject response)
	{
		// Request complete.
		screen.j().finish();
	}
}
