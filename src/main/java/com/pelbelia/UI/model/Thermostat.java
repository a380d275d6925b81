/*
 * Builds a zone's thermostat from one JSON object: the nested "thermostat" object becomes
 * thermostatInfo, and the top-level fields also feed SystemInfo.
 */
package com.pelbelia.UI.model;

import org.json.JSONObject;

import com.pelbelia.UI.AppUtils;

public class Thermostat
{
	public ThermostatInfo thermostatInfo;
    /**
     * Stays -1 only with the name constructor; fromJson sets it, to 0 if id is missing.
     */
    public long id = -1;
    private String name;
	private SystemInfo systemInfo;

	public Thermostat(String name)
	{
		this.name = name;
	}

    public static Thermostat fromJson(JSONObject json)
    {
        Thermostat thermostat = new Thermostat(AppUtils.nullifyNullString(json.optString("name")));

        thermostat.id = json.optLong("id");

		JSONObject thermostatObj = json.optJSONObject("thermostat");

		// Without a nested thermostat object, thermostatInfo stays null, so readers such as Alert
		// check it before use.
		if (thermostatObj != null)
        	thermostat.thermostatInfo = ThermostatInfo.fromJson(thermostatObj, thermostat.id);

		thermostat.systemInfo = new SystemInfo(json);

        return thermostat;
    }

	public void setName(String name)
	{
		this.name = name;
	}

    @Override
    public String toString()
    {
        return name;
    }
}
