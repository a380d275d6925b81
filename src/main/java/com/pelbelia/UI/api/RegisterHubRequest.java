/*
 * POSTs a hub's name and postal address to the cloud register endpoint. The hub id is appended to
 * a URL that already ends in a slash.
 */
package com.pelbelia.UI.api;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;

public class RegisterHubRequest extends AuthorizedRequest
{
	private static final String registerHubUrl = String.format(Locale.US, "%s/api/v1/register_hub/", "https://cloud.smartair.example");

	public RegisterHubRequest(String hubId, String name, String address1, String address2, String city, String state, String zip, Response.Listener connectionListener, Response.ErrorListener statusListener)
	{
		// The hub id is concatenated as given, so hub id abc gives .../register_hub/abc.
		super(Request.Method.POST, registerHubUrl + hubId, buildRegisterBody(name, address1, address2, city, state, zip), connectionListener, statusListener);
	}

	private static JSONObject buildRegisterBody(String name, String address1, String address2, String city, String state, String zip)
	{
		JSONObject body = new JSONObject();
		try
		{
			body.put("name", name);
			body.put("address1", address1);
			// address2 is sent even when it is an empty string; any null field is left out,
			// because put with null removes the key.
			body.put("address2", address2);
			body.put("city", city);
			body.put("state", state);
			body.put("zip", zip);
		}
		catch (JSONException e)
		{

		}

		return body;
	}
}
