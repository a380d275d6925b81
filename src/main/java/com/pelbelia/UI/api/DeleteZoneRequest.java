/*
 * Sends DELETE for one zone on the hub, formatting zoneId into the path with %d under Locale.US
 * and sending an empty body.
 */
package com.pelbelia.UI.api;

import java.util.Locale;

import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;

public class DeleteZoneRequest extends HubRequest
{
	public DeleteZoneRequest(String baseUrl, long zoneId, Response.Listener connectionListener, Response.ErrorListener statusListener)
	{
		// DELETE with the zone id in the path.
		super(Request.Method.DELETE, String.format(Locale.US, "%s/v1/zone/%d", baseUrl, zoneId),
			  new JSONObject(), connectionListener, statusListener);
	}
}
