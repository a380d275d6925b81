/*
 * Picks the clamp range and Celsius rounding that Temperature applies.
 */
package com.pelbelia.UI.model;

public enum TemperatureMode
{
	ROOM,
	THERMOSTAT,
	RELATIVE_ROOM,
	UNBOUNDED,
	UNBOUNDED_NOT_ROUNDED
}
