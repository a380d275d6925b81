/*
 * POSTs a credential to the hub's token endpoint. The isCloudAuth argument chooses the JSON key,
 * while the class's own isCloudAuth override still reports false.
 */
package com.pelbelia.UI.api;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;

public class TokenRequest extends HubBaseRequest
{
	public TokenRequest(String baseUrl, String hubPwdOrCloudAuth, boolean isCloudAuth, Response.Listener connectionListener, Response.ErrorListener statusListener)
	{
		super(Request.Method.POST, String.format(Locale.US, "%s/v1/token", baseUrl),
			  buildTokenBody(hubPwdOrCloudAuth, isCloudAuth), connectionListener,
			  statusListener);
	}

	private static JSONObject buildTokenBody(String hubPwdOrCloudAuth, boolean isCloudAuth)
	{
		JSONObject body = new JSONObject();
		try
		{
			// Exactly one key is sent: isCloudAuth true with value x gives
			// {"cloud_authorization":"x"}, and false gives {"hub_pwd":"x"}.
			if(isCloudAuth)
			{
				body.put("cloud_authorization", hubPwdOrCloudAuth);
			}
			else
			{
				body.put("hub_pwd", hubPwdOrCloudAuth);
			}
		}
		catch (JSONException e)
		{
		}
		return body;
	}

	@Override
	public boolean isCloudAuth()
	{
		return false;
	}
}
