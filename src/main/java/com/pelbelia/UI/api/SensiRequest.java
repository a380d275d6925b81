/*
 * POSTs a serial number and a zone id to the hub's sensi endpoint.
 */
package com.pelbelia.UI.api;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;
import com.pelbelia.UI.model.Thermostat;

public class SensiRequest extends HubRequest
{
	public SensiRequest(String baseUrl, String serialNumber, Thermostat thermostat, Response.Listener connectionListener,
									 Response.ErrorListener statusListener)
	{
		// The thermostat's id is sent as zone_id, so thermostat must be non-null; the serial
		// number is passed through unchanged.
		super(Request.Method.POST, String.format(Locale.US, "%s/v1/sensi", baseUrl),
			  buildSensiBody(serialNumber, thermostat.id), connectionListener, statusListener);
	}

	private static JSONObject buildSensiBody(String serialNumber, long zoneId)
	{
		JSONObject body = new JSONObject();
		try
		{
			body.put("zone_id", zoneId);
			body.put("serial_number", serialNumber);
		}
		catch (JSONException e)
		{
		}
		return body;
	}
}
