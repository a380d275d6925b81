/*
 * Holds a thermostat's mode and fan with their display copies, plus a setpoint kept both as the
 * raw number and as a Temperature in THERMOSTAT mode, which the step methods change.
 */
package com.pelbelia.UI.model;

import android.text.TextUtils;

import org.json.JSONObject;

import com.pelbelia.UI.AppUtils;

public class ThermostatSetpoint
{
	private long id;
	public boolean hasSetpoint;
	public String mode;
	public String modeDisplay;
	public double rawSetpoint;
	public Temperature setpoint;
	public String fan, fanDisplay;

	public ThermostatSetpoint(long id, String mode, String fan)
	{
		this(id,
			 false,
			 0.0d,
			 mode,
		 	 fan);
	}

	/**
	 * The Temperature is not clamped here; the 10 to 32 C bounds apply only once a step method
	 * adjusts it.
	 */
	public ThermostatSetpoint(long id, boolean hasSetpoint, double rawSetpoint, String mode, String fan)
	{
		this.id = id;
		this.hasSetpoint = hasSetpoint;
		setpoint = new Temperature(rawSetpoint, true, TemperatureMode.THERMOSTAT);
		this.rawSetpoint = rawSetpoint;
		this.mode = mode;
		modeDisplay = mode;
		this.fan = fan;
		fanDisplay = fan;
	}

	public ThermostatSetpoint(JSONObject object)
	{
		// hasSetpoint is false when the setpoint is missing or null; a missing setpoint makes
		// optDouble return NaN as the raw value.
		this(object.optLong("id"),
		     object.has("setpoint") && !object.isNull("setpoint"),
			 object.optDouble("setpoint"),
			 AppUtils.nullifyNullString(object.optString("mode")),
		 	 AppUtils.nullifyNullString(object.optString("fan")));
	}

	/**
	 * Returns null for null or empty input, "HEAT|COOL" for "auto", and the upper-cased mode
	 * otherwise.
	 */
	public static String normalizeMode(String mode)
	{
		if (TextUtils.isEmpty(mode))
			return null;

		return "auto".equals(mode) ? "HEAT|COOL" : mode.toUpperCase();
	}

	public long getId()
	{
		return id;
	}

	/**
	 * Steps by 0.5 C or 1 F, following the user's setting, then snaps to 0.5 C and clamps to 10 to
	 * 32 C. For example, decreasing 10.0 C in Celsius gives 9.5, which is clamped back to 10.0.
	 */
	public void increaseSetpoint()
	{
		setpoint.adjustDegrees(Settings.getInstance().isCelsius() ? 0.5 : 1.0,
							   Settings.getInstance().isCelsius(),
							   true);
	}
	
	public void decreaseSetpoint()
	{
		setpoint.adjustDegrees(Settings.getInstance().isCelsius() ? -0.5 : -1.0,
							   Settings.getInstance().isCelsius(),
							   true);
	}
}
