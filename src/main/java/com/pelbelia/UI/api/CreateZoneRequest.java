/*
 * POSTs a new zone to the hub. The short constructor delegates with a null SystemInfo, giving a
 * body with only the name, while the long one can add five system fields.
 */
package com.pelbelia.UI.api;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;
import com.pelbelia.UI.model.SystemInfo;

public class CreateZoneRequest extends HubRequest
{
	public CreateZoneRequest(String baseUrl, String name, Response.Listener connectionListener, Response.ErrorListener statusListener)
	{
		this(baseUrl, name, null, connectionListener, statusListener);
	}

	public CreateZoneRequest(String baseUrl, String name, SystemInfo systemInfoOrNull, Response.Listener connectionListener, Response.ErrorListener statusListener)
	{
		super(Request.Method.POST, String.format(Locale.US, "%s/v1/zone", baseUrl),
			  buildZoneBody(name, systemInfoOrNull), connectionListener, statusListener);
	}

	private static JSONObject buildZoneBody(String name, SystemInfo systemInfo)
	{
		JSONObject body = new JSONObject();
		try
		{
			body.put("name", name);
			// With null systemInfo the body is just {"name":...}; otherwise blower_type,
			// power_source, system_size, age and model_number are added from the object's fields.
			if(systemInfo != null)
			{
				body.put("blower_type", systemInfo.blowerType);
				body.put("power_source", systemInfo.sourceType);
				body.put("system_size", systemInfo.systemSize);
				body.put("age", systemInfo.age);
				body.put("model_number", systemInfo.modelNumber);
			}
		}
		catch (JSONException e)
		{
		}
		return body;
	}
}
