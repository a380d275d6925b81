/*
 * Passes a caller's token string to the hub. The constructor builds the one-field body before the
 * superclass call, and a null token leaves the key out, because put with null removes it.
 */
package com.pelbelia.UI.api;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;

/**
 * POST to the hub with the token under "nest_token".
 */
public class NestTokenRequest extends HubRequest
{
	public NestTokenRequest(String baseUrl, String nestToken, Response.Listener connectionListener,
									 Response.ErrorListener statusListener)
	{
		super(Request.Method.POST, String.format(Locale.US, "%s/v1/nest/token", baseUrl),
			  buildNestTokenBody(nestToken), connectionListener, statusListener);
	}

	private static JSONObject buildNestTokenBody(String nestToken)
	{
		JSONObject body = new JSONObject();
		try
		{
			body.put("nest_token", nestToken);
		}
		catch (JSONException e)
		{
		}
		return body;
	}
}
