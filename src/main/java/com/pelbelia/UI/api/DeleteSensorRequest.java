package com.pelbelia.UI.api;

import java.util.Locale;

import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;

public class DeleteSensorRequest extends HubRequest
{
	public DeleteSensorRequest(String baseUrl, long sensorId, Response.Listener connectionListener, Response.ErrorListener statusListener)
	{
		// DELETE with the sensor id in the path and an empty body.
		super(Request.Method.DELETE, String.format(Locale.US, "%s/v1/sensor/%d", baseUrl, sensorId),
			  new JSONObject(), connectionListener, statusListener);
	}
}
