/*
 * PUTs a vent's new room to the hub, with the vent id in the path and the room id as the body's
 * only field.
 */
package com.pelbelia.UI.api;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;
import com.pelbelia.UI.model.Room;

public class UpdateVentRequest extends HubRequest
{
	public UpdateVentRequest(String baseUrl, long ventId, Room room, Response.Listener connectionListener, Response.ErrorListener statusListener)
	{
		// room must be non-null; moving vent 7 into room 3 gives /v1/vent/7 with the body
		// {"room_id":3}.
		super(Request.Method.PUT, String.format(Locale.US, "%s/v1/vent/%d", baseUrl, ventId),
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
}
