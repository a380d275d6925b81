/*
 * Parses a vent status report from JSON. Unlike ThermostatStatus it has no null check, so the
 * object must be non-null. Missing doubles become NaN and missing ints 0.
 */
package com.pelbelia.UI.model;

import java.util.Calendar;

import org.json.JSONObject;

import com.pelbelia.UI.AppUtils;

public class VentStatus
{
	public double batteryVoltage;
	public Calendar remoteTime;
	public long id;
	public int open;
	private int openCommand;
	private double pressure;
	private double temperature;
	
	public static VentStatus fromJson(JSONObject object)
	{
		VentStatus status = new VentStatus();
		
		status.id = object.optLong("id");
		status.batteryVoltage = object.optDouble("vbat");
		status.open = object.optInt("open");
		status.openCommand = object.optInt("open_command");
		status.pressure = object.optDouble("pressure");
		status.remoteTime = AppUtils.parseTimestamp(object.optString("remote_time"));
		status.temperature = object.optDouble("temp");
		
		return status;
	}
}
