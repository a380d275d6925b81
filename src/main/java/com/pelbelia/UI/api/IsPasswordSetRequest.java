/*
 * GETs the hub's is-pwd-set endpoint with a two-second timeout and reports false for cloud
 * authorization.
 */
package com.pelbelia.UI.api;

import java.util.Locale;

import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;

public class IsPasswordSetRequest extends HubBaseRequest implements HasTimeout
{
	public IsPasswordSetRequest(String baseUrl, Response.Listener connectionListener, Response.ErrorListener statusListener)
	{
		super(Request.Method.GET, String.format(Locale.US, "%s/v1/is-pwd-set", baseUrl),
			  new JSONObject(), connectionListener, statusListener);
	}

	@Override
	public int getTimeoutSeconds()
	{
		return 2;
	}

	@Override
	public boolean isCloudAuth()
	{
		return false;
	}
}
