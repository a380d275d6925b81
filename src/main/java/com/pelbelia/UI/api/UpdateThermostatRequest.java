package com.pelbelia.UI.api;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;
import com.pelbelia.UI.model.Thermostat;

public class UpdateThermostatRequest extends HubRequest implements HasTimeout
{
	public UpdateThermostatRequest(String baseUrl, long thermostatId, Thermostat thermostat, Response.Listener connectionListener, Response.ErrorListener statusListener)
	{
		// Callers pass the Nest thermostat's id first, for the path, and the zone it joins, whose id
		// the body carries as "zone_id".
		super(Request.Method.PUT, String.format(Locale.US, "%s/v1/thermostat/%d", baseUrl, thermostatId),
			  buildZoneIdBody(thermostat.id), connectionListener, statusListener);
	}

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

	public int getTimeoutSeconds()
	{
		return 60;
	}
}
