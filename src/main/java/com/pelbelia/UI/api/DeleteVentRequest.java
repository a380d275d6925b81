package com.pelbelia.UI.api;

import java.util.Locale;

import org.json.JSONObject;

import com.a.a.w;
import com.a.a.x;

public class DeleteVentRequest extends HubRequest
{
	public DeleteVentRequest(String baseUrl, long ventId, x connectionListener, w statusListener)
	{
		// Method 3 with the vent id in the path.
		super(3, String.format(Locale.US, "%s/v1/vent/%d", baseUrl, ventId),
			  new JSONObject(), connectionListener, statusListener);
	}
}
