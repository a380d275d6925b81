package com.pelbelia.UI.api;

import java.util.Locale;

import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;

public class ConfirmSensorPairingRequest extends HubRequest
{
	public ConfirmSensorPairingRequest(String baseUrl, Response.Listener connectionListener, Response.ErrorListener statusListener)
	{
		// PUT with an empty body to confirm that pairing is done.
		super(Request.Method.PUT, String.format(Locale.US, "%s/v1/confirm-sensor-received-pairing-done", baseUrl),
			  new JSONObject(), connectionListener, statusListener);
	}
}
