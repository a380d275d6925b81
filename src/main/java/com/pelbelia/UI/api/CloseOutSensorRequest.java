package com.pelbelia.UI.api;

import java.util.Locale;

import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;

public class CloseOutSensorRequest extends HubRequest
{
	public CloseOutSensorRequest(String baseUrl, Response.Listener connectionListener, Response.ErrorListener statusListener)
	{
		// PUT with an empty body; the endpoint alone names the action.
		super(Request.Method.PUT, String.format(Locale.US, "%s/v1/close-out-sensor", baseUrl),
			  new JSONObject(), connectionListener, statusListener);
	}
}
