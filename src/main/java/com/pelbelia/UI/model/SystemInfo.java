/*
 * Reads HVAC system details from JSON; missing strings become empty, missing doubles NaN and a
 * missing age 0.
 */
package com.pelbelia.UI.model;

import org.json.JSONObject;

public class SystemInfo
{
	public String blowerType, sourceType, modelNumber;
	public int age;
	public double systemSize;

	public SystemInfo(JSONObject json)
	{
		blowerType = json.optString("blower_type");
		sourceType = json.optString("power_source");
		systemSize = json.optDouble("system_size");
		age = json.optInt("age");
		modelNumber = json.optString("model_number");
	}

}
