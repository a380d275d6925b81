/*
 * POSTs an email address to the cloud forgot-password endpoint as the body's only field.
 */
package com.pelbelia.UI.api;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;

public class ForgotPasswordRequest extends CloudRequest
{
	private static final String forgotPasswordUrl = String.format(Locale.US, "%s/api/v1/forgot-password", "https://cloud.smartair.example");

	public ForgotPasswordRequest(String email, Response.Listener connectionListener, Response.ErrorListener statusListener)
	{
		super(Request.Method.POST, forgotPasswordUrl, buildEmailBody(email), connectionListener, statusListener);
	}

	/**
	 * Static so it can build the body inside the super(...) call; a null email leaves the key out,
	 * because put with null removes it.
	 */
	private static JSONObject buildEmailBody(String email)
	{
		JSONObject body = new JSONObject();
		try
		{
			body.put("email", email);
		}
		catch (JSONException e)
		{

		}

		return body;
	}
}
