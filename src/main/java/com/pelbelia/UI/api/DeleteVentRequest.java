/*
 * Sends DELETE for one vent on the hub, formatting ventId into the path with %d under Locale.US
 * and sending an empty body.
 */
package com.pelbelia.UI.api;

import java.util.Locale;

import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;

public class DeleteVentRequest extends HubRequest
{
	public DeleteVentRequest(String baseUrl, long ventId, Response.Listener connectionListener, Response.ErrorListener statusListener)
	{
		// DELETE with the vent id in the path.
		super(Request.Method.DELETE, String.format(Locale.US, "%s/v1/vent/%d", baseUrl, ventId),
			  new JSONObject(), connectionListener, statusListener);
	}
}
