/*
 * GETs the hub's discover endpoint under v1/nest with an empty body. It reports a 60-second
 * timeout, the longest among these requests.
 */
package com.pelbelia.UI.api;

import java.util.Locale;

import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;

public class NestDiscoverRequest extends HubRequest implements HasTimeout
{
	public NestDiscoverRequest(String baseUrl, Response.Listener connectionListener, Response.ErrorListener statusListener)
	{
		super(Request.Method.GET, String.format(Locale.US, "%s/v1/nest/discover", baseUrl),
			  new JSONObject(), connectionListener, statusListener);
	}

	public int getTimeoutSeconds()
	{
		return 60;
	}
}
