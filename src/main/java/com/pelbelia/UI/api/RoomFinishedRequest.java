/*
 * PUTs an empty body to the hub's room-finished endpoint with the room's id in the path; room must
 * be non-null.
 */
package com.pelbelia.UI.api;

import java.util.Locale;

import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;
import com.pelbelia.UI.model.Room;

public class RoomFinishedRequest extends HubRequest
{
	public RoomFinishedRequest(String baseUrl, Room room, Response.Listener connectionListener, Response.ErrorListener statusListener)
	{
		super(Request.Method.PUT, String.format(Locale.US, "%s/v1/room-finished/%d", baseUrl, room.getId()),
			  new JSONObject(), connectionListener, statusListener);
	}
}
