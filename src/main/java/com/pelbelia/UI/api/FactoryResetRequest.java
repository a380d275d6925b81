package com.pelbelia.UI.api;

import java.util.Locale;

import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;

public class FactoryResetRequest extends HubRequest
{
	/**
	 * PUT to the hub's factory reset endpoint with an empty body.
	 */
	public FactoryResetRequest(String baseUrl, Response.Listener connectionListener, Response.ErrorListener statusListener)
	{
		super(Request.Method.PUT, String.format(Locale.US, "%s/v1/factory_reset", baseUrl), new JSONObject(), connectionListener, statusListener);
	}
}
