package com.pelbelia.UI.model;

import java.text.DecimalFormat;

/**
 * Temperature stored internally in Celsius. It is converted to Fahrenheit only for display and for
 * whole-degree Fahrenheit steps.
 */
public class Temperature
{
	/**
	 * Fahrenheit bounds truncated from Celsius: 10 C gives 50, 38 C gives 100.4 and becomes 100,
	 * 13 C gives 55.4 and becomes 55, 30 C gives 86.
	 */
	public static final int thermostatMinF = (int)toFahrenheit(10.0,
															   true);
	public static final int unboundedMaxF = (int)toFahrenheit(38.0,
															  true);
	public static final int relativeMinF = (int)toFahrenheit(13.0,
															 true);
	public static final int roomMaxF = (int)toFahrenheit(30.0,
														 true);

	public static final double toCelsius(double temp, boolean inCelsius)
	{
		return !inCelsius ? (temp - 32) * 5 / 9 : temp;
	}
	
	public static final double toFahrenheit(double temp, boolean inCelsius)
	{
		return inCelsius ? 9 * temp / 5 + 32 : temp;
	}

	private static final DecimalFormat decimalFormat = new DecimalFormat("0.#");

	private double degrees;
	private TemperatureMode mode;

	public Temperature()
	{
		this(72.0d, false, TemperatureMode.ROOM);
	}

	public Temperature(double degrees, boolean inCelsius)
	{
		this(degrees,
		     inCelsius,
		     TemperatureMode.ROOM);
	}

	public Temperature(double degrees, boolean inCelsius, TemperatureMode mode)
	{
		setDegreesInUnit(degrees, inCelsius);
		this.mode = mode;
	}

	/**
	 * Copies the Celsius value but not the mode, so the copy always uses ROOM bounds.
	 */
	public Temperature(Temperature other)
	{
		this(other.getDegrees(), true);
	}

	public double getDegrees()
	{
		return degrees;
	}

	/**
	 * Adds to the current value in the unit of the user's setting.
	 */
	public void addDegrees(double degrees)
	{
		adjustDegrees(degrees,
					  Settings.getInstance().isCelsius(),
					  false);
	}

	public void setDegreesInUnit(double degrees, boolean inCelsius)
	{
		this.degrees = toCelsius(degrees, inCelsius);
	}


	/**
	 * Fahrenheit steps first round the current value to a whole degree. For example, 21.0 C is
	 * 69.8 F, which rounds to 70; adding 1 gives 71 F, about 21.67 C. Thermostat values are then
	 * snapped to 0.5 C, giving 21.5. The result is always clamped to the bounds of the mode.
	 */
	public void adjustDegrees(double degrees, boolean inCelsius, boolean isThermostat)
	{
		if (inCelsius)
			this.degrees += degrees;
		else
		{
			double fahrenheit = toFahrenheit(this.degrees, true);
			double rounded = Math.round(fahrenheit);

			this.degrees = toCelsius(rounded + degrees, false);
		}

		if (isThermostat)
			this.degrees = Math.round(this.degrees * 2) / 2.0d;

		switch (mode)
		{
			case ROOM:
				if (this.degrees < 16.0)
					this.degrees = 16.0;
				else if (this.degrees > 30.0)
					this.degrees = 30.0;
				break;

			case THERMOSTAT:
				if (this.degrees < 10.0)
					this.degrees = 10.0;
				else if (this.degrees > 32.0)
					this.degrees = 32.0;
				break;

			case RELATIVE_ROOM:
				if (this.degrees < 7.0)
					this.degrees = 7.0;
				else if (this.degrees > 35.0)
					this.degrees = 35.0;
				break;

			// UNBOUNDED_NOT_ROUNDED is not clamped either, because no case handles it.
			case UNBOUNDED:
				break;
		}
	}

	public void addDegrees(double degrees, boolean inCelsius)
	{
		adjustDegrees(degrees, inCelsius, false);
	}

	/**
	 * Celsius shows half degrees only for RELATIVE_ROOM and UNBOUNDED_NOT_ROUNDED. Every other
	 * case shows whole degrees.
	 */
	@Override
	public String toString()
	{
		String tempString;

		if (Settings.getInstance().isCelsius())
		{
			switch (mode)
			{
				case RELATIVE_ROOM:
				case UNBOUNDED_NOT_ROUNDED:
					tempString = decimalFormat.format(Math.round(degrees / 0.5) * 0.5d);
					break;

				default:
					tempString = Long.toString(Math.round(degrees));
			}
		}
		else
			tempString = Long.toString(Math.round(toFahrenheit(degrees, true)));

		return tempString;
	}
}
