/*
 * Renames a zone on the hub with PUT, taking the zone id for the path from thermostat.id and
 * sending only the new name.
 */
package com.pelbelia.UI.api;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;
import com.pelbelia.UI.model.Thermostat;

public class UpdateZoneRequest extends HubRequest
{
	public UpdateZoneRequest(String baseUrl, Thermostat thermostat, String name, Response.Listener connectionListener, Response.ErrorListener statusListener)
	{
		// A thermostat id of 5 gives /v1/zone/5 after baseUrl; a null name leaves the body empty.
		super(Request.Method.PUT, String.format(Locale.US, "%s/v1/zone/%d", baseUrl, thermostat.id),
			  buildNameBody(name), connectionListener, statusListener);
	}

	private static JSONObject buildNameBody(String name)
	{
		JSONObject body = new JSONObject();
		try
		{
			body.put("name", name);
		}
		catch (JSONException e)
		{
		}
		return body;
	}
}
