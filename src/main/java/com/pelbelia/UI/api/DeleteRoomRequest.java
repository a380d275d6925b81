/*
 * Sends DELETE for one room with its id in the path, so room 42 gives /v1/room/42 after baseUrl,
 * and reports a 30-second timeout.
 */
package com.pelbelia.UI.api;

import java.util.Locale;

import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;

public class DeleteRoomRequest extends HubRequest implements HasTimeout
{
	public DeleteRoomRequest(String baseUrl, long roomId, Response.Listener connectionListener, Response.ErrorListener statusListener)
	{
		super(Request.Method.DELETE, String.format(Locale.US, "%s/v1/room/%d", baseUrl, roomId),
			  new JSONObject(), connectionListener, statusListener);
	}

	public int getTimeoutSeconds()
	{
		return 30;
	}
}
