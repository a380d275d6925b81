/*
 * PUTs the device's gcmId to the cloud session endpoint, and overrides requiresToken to report
 * that no token is needed for this call.
 */
package com.pelbelia.UI.api;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;

public class CreateSessionRequest extends AuthorizedRequest
{
	private static final String sessionUrl = String.format(Locale.US, "%s/api/v1/session", "https://cloud.smartair.example");

	public CreateSessionRequest(String gcmId, Response.Listener connectionListener, Response.ErrorListener statusListener)
	{
		super(Request.Method.PUT, sessionUrl, buildGcmBody(gcmId), connectionListener, statusListener);
	}

	@Override
	public boolean requiresToken()
	{
		return false;
	}

	private static JSONObject buildGcmBody(String gcmId)
	{
		JSONObject body = new JSONObject();
		try
		{
			body.put("gcm_id", gcmId);
			// device_type is fixed as Android for every request, so a body looks like
			// {"gcm_id":"...","device_type":"Android"}.
			body.put("device_type", "Android");
		}
		catch (JSONException e)
		{

		}

		return body;
	}
}
