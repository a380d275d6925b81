/*
 * GETs the cloud version endpoint. The URL is formatted once into a static constant, so every
 * instance targets the same address.
 */
package com.pelbelia.UI.api;

import java.util.Locale;

import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;

public class VersionRequest extends CloudRequest
{
	private static final String versionUrl = String.format(Locale.US, "%s/api/v1/version", "https://cloud.smartair.example");

	public VersionRequest(Response.Listener connectionListener, Response.ErrorListener statusListener)
	{
		// GET with an empty JSON body.
		super(Request.Method.GET, versionUrl, new JSONObject(), connectionListener, statusListener);
	}

}
