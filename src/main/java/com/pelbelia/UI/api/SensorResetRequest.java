package com.pelbelia.UI.api;

import java.util.Locale;

import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;

public class SensorResetRequest extends HubRequest
{
	public SensorResetRequest(String baseUrl, Response.Listener connectionListener, Response.ErrorListener statusListener)
	{
		// PUT with an empty body to report a sensor reset by the user.
		super(Request.Method.PUT, String.format(Locale.US, "%s/v1/sensor-reset-by-user", baseUrl),
			  new JSONObject(), connectionListener, statusListener);
	}
}
