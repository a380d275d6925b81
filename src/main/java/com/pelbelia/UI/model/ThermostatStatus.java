/*
 * Parses a thermostat status report from JSON and returns null for a null object. Missing temp or
 * set values become NaN through optDouble, and the string fields go through nullifyNullString.
 */
package com.pelbelia.UI.model;

import java.util.Calendar;

import org.json.JSONObject;

import com.pelbelia.UI.AppUtils;

public class ThermostatStatus
{
	public Calendar remoteTime;
	public String mode;
	private String fan;
	private double temperature, setpoint;
	public long id;
	
	public static ThermostatStatus fromJson(JSONObject object)
	{
        if (object == null)
            return null;

		ThermostatStatus status = new ThermostatStatus();
		
		status.id = object.optLong("id");
		status.fan = AppUtils.nullifyNullString(object.optString("fan"));
		status.mode = AppUtils.nullifyNullString(object.optString("mode"));
		status.remoteTime = AppUtils.parseTimestamp(object.optString("remote_time"));
		status.temperature = object.optDouble("temp");
		status.setpoint = object.optDouble("set");
		
		return status;
	}
}
