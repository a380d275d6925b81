package com.pelbelia.UI.api;

import java.util.Locale;

import org.json.JSONObject;

import com.android.volley.Response;

public class DeleteVentRequest extends HubRequest
{
	public DeleteVentRequest(String baseUrl, long ventId, Response.Listener connectionListener, Response.ErrorListener statusListener)
	{
		// Method 3 with the vent id in the path.
		super(3, String.format(Locale.US, "%s/v1/vent/%d", baseUrl, ventId),
			  new JSONObject(), connectionListener, statusListener);
	}
}
