/*
 * Builds a GET for the cloud app-hub-ip endpoint with an empty JSON body. It reports a six-second
 * timeout through HasTimeout, shorter than the other cloud requests here.
 */
package com.pelbelia.UI.api;

import java.util.Locale;

import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;

public class AppHubIpRequest extends CloudRequest implements HasTimeout
{
	private static final String appHubIpUrl = String.format(Locale.US, "%s/api/v1/app-hub-ip", "https://cloud.smartair.example");

	public AppHubIpRequest(Response.Listener connectionListener, Response.ErrorListener statusListener)
	{
		super(Request.Method.GET, appHubIpUrl, new JSONObject(), connectionListener, statusListener);
	}

	public int getTimeoutSeconds()
	{
		return 6;
	}
}
