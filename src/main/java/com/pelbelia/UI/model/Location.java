/*
 * Holds a named location and the thermostat and hardware ids that ThermostatInfo copies from it.
 * toString shows the name with the structure name in brackets, for example "Den (Home)", and falls
 * back to the hardware id when the name is empty.
 */
package com.pelbelia.UI.model;

import android.text.TextUtils;

import java.util.Locale;

import org.json.JSONObject;

import com.pelbelia.UI.AppUtils;

public class Location
{
	public long thermostatId;
	private String name;
	private String structName;
	protected String hardwareId;

	public Location(String name)
	{
		this.name = name;
	}

	public Location(JSONObject json)
	{
		this(AppUtils.nullifyNullString(json.optString("name")));

		thermostatId = json.optLong("thermostat_id");
		structName = AppUtils.nullifyNullString(json.optString("struct_name"));

		// serial_number is used only when hardware_id is absent.
		hardwareId = AppUtils.nullifyNullString(json.optString("hardware_id",
				AppUtils.nullifyNullString(json.optString("serial_number"))));
	}

	@Override
	public String toString()
	{
		if (TextUtils.isEmpty(name))
			return hardwareId;

		return TextUtils.isEmpty(structName) ?
				name : String.format(Locale.US, "%s (%s)", name, structName);
	}
}
