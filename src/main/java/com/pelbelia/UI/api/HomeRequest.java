/*
 * PUTs the device's time zone to the hub's home endpoint, sending the zone's id string as the
 * body's only field.
 */
package com.pelbelia.UI.api;

import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;

public class HomeRequest extends HubRequest
{
	public HomeRequest(String baseUrl, TimeZone timeZone, Response.Listener connectionListener,
										Response.ErrorListener statusListener)
	{
		super(Request.Method.PUT, String.format(Locale.US, "%s/v1/home", baseUrl),
			  buildTimeZoneBody(timeZone), connectionListener, statusListener);
	}

	/**
	 * Sends the time zone id, for example "America/New_York", as "time_zone".
	 */
	private static JSONObject buildTimeZoneBody(TimeZone timeZone)
	{
		JSONObject body = new JSONObject();
		try
		{
			// timeZone must be non-null, or getID throws before the body is built and the
			// superclass constructor is never reached.
			String timeZoneId = timeZone.getID();
			body.put("time_zone", timeZoneId);
		}
		catch (JSONException e)
		{
		}
		return body;
	}
}
