package com.pelbelia.UI.api;

import java.util.Locale;

import org.json.JSONObject;

import com.a.a.w;
import com.a.a.x;

public class DeleteSensorRequest extends HubRequest
{
	public DeleteSensorRequest(String baseUrl, long sensorId, x connectionListener, w statusListener)
	{
		// Method 3 with the sensor id in the path and an empty body.
		super(3, String.format(Locale.US, "%s/v1/sensor/%d", baseUrl, sensorId),
			  new JSONObject(), connectionListener, statusListener);
	}
}
