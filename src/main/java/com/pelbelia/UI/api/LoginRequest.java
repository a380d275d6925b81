/*
 * POSTs email and password to the cloud session endpoint to sign in, tagging every request's
 * device type as Android.
 */
package com.pelbelia.UI.api;

import android.text.TextUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;

public class LoginRequest extends CloudRequest
{
	private static final String sessionUrl = String.format(Locale.US, "%s/api/v1/session", "https://cloud.smartair.example");

	public LoginRequest(String email, String password, String gcmId, Response.Listener connectionListener, Response.ErrorListener statusListener)
	{
		super(Request.Method.POST, sessionUrl, buildLoginBody(email, password, gcmId), connectionListener, statusListener);
	}

	private static JSONObject buildLoginBody(String email, String password, String gcmId)
	{
		JSONObject body = new JSONObject();
		try
		{
			body.put("email", email);
			body.put("password", password);
			body.put("device_type", "Android");
			// A null or empty gcmId leaves gcm_id out of the body entirely instead of sending an
			// empty value, so the login still goes through with the other three fields.
			if(!TextUtils.isEmpty(gcmId))
			{
				body.put("gcm_id", gcmId);
			}
		}
		catch (JSONException e)
		{

		}

		return body;
	}
}
