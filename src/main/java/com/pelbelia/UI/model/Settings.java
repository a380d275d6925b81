package com.pelbelia.UI.model;

import com.pelbelia.UI.core.HubSession;

/**
 * Singleton whose flag is held by HubSession. True means Celsius, as Temperature uses it.
 */
public class Settings
{
	private static final Settings instance = new Settings();
	
	public static final Settings getInstance()
	{
		return instance;
	}

    public void setStoredFlag(boolean flag)
    {
        HubSession.getInstance().setCelsius(flag);
    }

    public boolean isStoredFlagSet()
    {
        return HubSession.getInstance().useCelsius;
    }
}
