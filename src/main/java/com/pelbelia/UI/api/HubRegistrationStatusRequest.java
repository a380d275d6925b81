package com.pelbelia.UI.api;

import java.util.Locale;

import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;

public class HubRegistrationStatusRequest extends AuthorizedRequest
{
	private static final String registerHubUrl = String.format(Locale.US, "%s/api/v1/register_hub/", "https://cloud.smartair.example");

	/**
	 * Same base URL as registration, but GET reads status for the hub id.
	 */
	public HubRegistrationStatusRequest(String hubId, Response.Listener connectionListener, Response.ErrorListener statusListener)
	{
		super(Request.Method.GET, registerHubUrl + hubId, new JSONObject(), connectionListener, statusListener);
	}
}
