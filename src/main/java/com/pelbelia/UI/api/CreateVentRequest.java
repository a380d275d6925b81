/*
 * POSTs a request to create a vent in the given room, sending only the room's id, and reports a
 * 30-second timeout.
 */
package com.pelbelia.UI.api;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;
import com.pelbelia.UI.model.Room;

public class CreateVentRequest extends HubRequest implements HasTimeout
{
	/**
	 * room must be non-null, because its id is read while the arguments for the superclass
	 * constructor are being built.
	 */
	public CreateVentRequest(String baseUrl, Room room, Response.Listener connectionListener, Response.ErrorListener statusListener)
	{
		super(Request.Method.POST, String.format(Locale.US, "%s/v1/vent", baseUrl),
			  buildRoomIdBody(room.getId()), connectionListener, statusListener);
	}

	private static JSONObject buildRoomIdBody(long roomId)
	{
		JSONObject body = new JSONObject();
		try
		{
			body.put("room_id", roomId);
		}
		catch (JSONException e)
		{
		}
		return body;
	}

	public int getTimeoutSeconds()
	{
		return 30;
	}
}
