/*
 * Sends DELETE to the cloud session endpoint and authorizes with the token stored at construction,
 * not with any shared session state.
 */
package com.pelbelia.UI.api;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;

public class DeleteSessionRequest extends CloudRequest
{
	private String token;
	private static final String sessionUrl = String.format(Locale.US, "%s/api/v1/session", "https://cloud.smartair.example");

	public DeleteSessionRequest(String token, Response.Listener connectionListener, Response.ErrorListener statusListener)
	{
		super(Request.Method.DELETE, sessionUrl, new JSONObject(), connectionListener, statusListener);
		this.token = token;
	}

	@Override
	public Map getHeaders()
	{
		// Builds a new map holding only Authorization, so token abc gives "token=abc"; a null
		// token is formatted as "token=null".
		Map result = new HashMap();
		String auth = String.format(Locale.US, "token=%s", token);
		result.put("Authorization", auth);
		return result;
	}
}
