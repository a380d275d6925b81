/*
 * POSTs a new room to the hub's room endpoint with a JSON body holding type, name, floor and zone
 * id, built before the superclass call.
 */
package com.pelbelia.UI.api;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;

public class CreateRoomRequest extends HubRequest
{
	public CreateRoomRequest(String baseUrl, String name, long zoneId, String floor, String type, Response.Listener connectionListener, Response.ErrorListener statusListener)
	{
		super(Request.Method.POST, String.format(Locale.US, "%s/v1/room", baseUrl),
			  buildRoomBody(name, zoneId, floor, type), connectionListener, statusListener);
	}

	/**
	 * Static because it runs inside the super(...) call, before any instance exists; zone_id goes
	 * in as a JSON number, for example {"zone_id":3}.
	 */
	private static JSONObject buildRoomBody(String name, long zoneId, String floor, String type)
	{
		JSONObject body = new JSONObject();
		try
		{
			body.put("type", type);
			body.put("name", name);
			body.put("floor", floor);
			body.put("zone_id", zoneId);
		}
		catch (JSONException e)
		{
		}
		return body;
	}
}
