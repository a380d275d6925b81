/*
 * Package-private retrying hub request that always reports that it needs a token. The caller fixes
 * the cloud-authorization flag for each instance at construction.
 */
package com.pelbelia.UI.api;

import org.json.JSONObject;

import com.android.volley.Response;

final class ConditionalRequest extends RetryHubRequest
{
	final boolean cloudAuth;

	ConditionalRequest(int method, String url, JSONObject jsonRequest, Response.Listener connectionListener, Response.ErrorListener statusListener, int timeout, boolean cloudAuth)
	{
		super(method, url, jsonRequest, connectionListener, statusListener, timeout);
		this.cloudAuth = cloudAuth;
	}

	public boolean requiresToken()
	{
		return true;
	}

	public boolean isCloudAuth()
	{
		return cloudAuth;
	}
}
