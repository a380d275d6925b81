package com.pelbelia.UI.api;

import org.json.JSONObject;

import com.a.a.a.n;
import com.a.a.w;
import com.a.a.x;

/**
 * Common base that makes each request state whether it needs a token and whether it authenticates
 * through the cloud.
 */
public abstract class BaseRequest extends n
{
	public BaseRequest(int method, String url, JSONObject jsonOrNull, x connectionListener, w statusListener)
	{
		super(method, url, jsonOrNull, connectionListener, statusListener);
	}

	public abstract boolean requiresToken();

	public abstract boolean isCloudAuth();
}
