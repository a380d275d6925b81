/*
 * Holds a thermostat's id, type, hardware id and installation date, built either from a Location
 * plus a parent id and type, or from JSON. fromJson returns null for a null object. hardwareId
 * falls back to serial_number when hardware_id is absent.
 */
package com.pelbelia.UI.model;

import java.util.Calendar;

import org.json.JSONObject;

import com.pelbelia.UI.AppUtils;

public class ThermostatInfo
{
	public Calendar installationDate;
	public long id;
	private long parentId;
	public String hardwareId;
	public String type;

    public ThermostatInfo()
    {
    }

	public ThermostatInfo(Location location, long parentId, String type)
	{
		id = location.thermostatId;
		hardwareId = location.hardwareId;
		this.parentId = parentId;
		this.type = type;
	}
	
	public static ThermostatInfo fromJson(JSONObject object, long parentId)
	{
        if (object == null)
            return null;

		ThermostatInfo info = new ThermostatInfo();

		info.id = object.optLong("id");
		info.type = AppUtils.nullifyNullString(object.optString("type"));
		info.parentId = parentId;

		info.hardwareId = AppUtils.nullifyNullString(object.optString("hardware_id",
				AppUtils.nullifyNullString(object.optString("serial_number"))));

		info.installationDate = AppUtils.parseTimestamp(object.optString("installation_date"));

		return info;
	}
}
