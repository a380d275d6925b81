package com.pelbelia.UI.model;

import com.pelbelia.UI.core.HubSession;

/**
 * Singleton for the Celsius or Fahrenheit setting, which HubSession holds.
 */
public class Settings
{
	private static final Settings instance = new Settings();
	
	public static final Settings getInstance()
	{
		return instance;
	}

    public void setCelsius(boolean celsius)
    {
        HubSession.getInstance().setCelsius(celsius);
    }

    public boolean isCelsius()
    {
        return HubSession.getInstance().useCelsius;
    }
}
