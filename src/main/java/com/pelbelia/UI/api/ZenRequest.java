/*
 * POSTs to the hub's zen endpoint for one zone.
 */
package com.pelbelia.UI.api;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;
import com.pelbelia.UI.model.Thermostat;

public class ZenRequest extends HubRequest
{
	public ZenRequest(String baseUrl, Thermostat thermostat, Response.Listener connectionListener,
					  Response.ErrorListener statusListener)
	{
		// POST with only thermostat.id, sent as "zone_id".
		super(Request.Method.POST, String.format(Locale.US, "%s/v1/zen", baseUrl),
			  buildZoneIdBody(thermostat.id), connectionListener, statusListener);
	}

	/**
	 * Static so it can run inside the super(...) call; thermostat must be non-null, since its id
	 * is read first.
	 */
	private static JSONObject buildZoneIdBody(long zoneId)
	{
		JSONObject body = new JSONObject();
		try
		{
			body.put("zone_id", zoneId);
		}
		catch (JSONException e)
		{
		}
		return body;
	}
}
