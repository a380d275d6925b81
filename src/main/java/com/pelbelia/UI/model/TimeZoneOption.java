/*
 * Offers a fixed list of eight time zones to choose from and names each one for display.
 * isDefaultZone uses matches to compare an option with the device's current default zone.
 */
package com.pelbelia.UI.model;

import java.util.TimeZone;

public class TimeZoneOption
{
    public static final TimeZoneOption[] ZONES =
    {
            new TimeZoneOption(TimeZone.getTimeZone("America/Halifax")),
            new TimeZoneOption(TimeZone.getTimeZone("America/New_York")),
            new TimeZoneOption(TimeZone.getTimeZone("America/Chicago")),
            new TimeZoneOption(TimeZone.getTimeZone("America/Denver")),
            new TimeZoneOption(TimeZone.getTimeZone("America/Phoenix")),
            new TimeZoneOption(TimeZone.getTimeZone("America/Los_Angeles")),
            new TimeZoneOption(TimeZone.getTimeZone("America/Anchorage")),
            new TimeZoneOption(TimeZone.getTimeZone("Pacific/Honolulu"))
    };

	public TimeZone zone;

    public TimeZoneOption(TimeZone tz)
    {
        zone = tz;
    }

    public boolean isDefaultZone()
    {
        return matches(TimeZone.getDefault());
    }

	public boolean matches(TimeZone tz)
	{
		return zone.equals(tz);
	}

	@Override
	public String toString()
	{
		String name;

		// Phoenix is labelled "Arizona". Other zones use the display name cut before " Standard
		// Time", so "Pacific Standard Time" becomes "Pacific". A name without the phrase, or
		// starting with it, is kept whole.
		if (TimeZone.getTimeZone("America/Phoenix").equals(zone))
			name = "Arizona";
        else
        {
            name = zone.getDisplayName();

            int i = name.indexOf(" Standard Time");

            if (i > 0)
                name = name.substring(0, i);
        }

		return name;
	}
}
