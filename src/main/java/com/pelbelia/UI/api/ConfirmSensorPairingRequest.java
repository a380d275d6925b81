package com.pelbelia.UI.api;

import java.util.Locale;

import org.json.JSONObject;

import com.a.a.w;
import com.a.a.x;

public class ConfirmSensorPairingRequest extends HubRequest
{
	public ConfirmSensorPairingRequest(String baseUrl, x connectionListener, w statusListener)
	{
		// Method 2 with an empty body to confirm that pairing is done.
		super(2, String.format(Locale.US, "%s/v1/confirm-sensor-received-pairing-done", baseUrl),
			  new JSONObject(), connectionListener, statusListener);
	}
}
