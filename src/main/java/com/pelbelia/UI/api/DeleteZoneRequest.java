package com.pelbelia.UI.api;

import java.util.Locale;

import org.json.JSONObject;

import com.android.volley.Response;

public class DeleteZoneRequest extends HubRequest
{
	public DeleteZoneRequest(String baseUrl, long zoneId, Response.Listener connectionListener, Response.ErrorListener statusListener)
	{
		// Method 3 with the zone id in the path.
		super(3, String.format(Locale.US, "%s/v1/zone/%d", baseUrl, zoneId),
			  new JSONObject(), connectionListener, statusListener);
	}
}
