/*
 * Abstract base over Volley's JsonObjectRequest that passes its arguments straight through. Each
 * subclass must answer whether it needs a token and whether it uses cloud authorization.
 */
package com.pelbelia.UI.api;

import org.json.JSONObject;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Response;

public abstract class BaseRequest extends JsonObjectRequest
{
	public BaseRequest(int method, String url, JSONObject jsonOrNull, Response.Listener connectionListener, Response.ErrorListener statusListener)
	{
		super(method, url, jsonOrNull, connectionListener, statusListener);
	}

	public abstract boolean requiresToken();

	public abstract boolean isCloudAuth();
}
