package com.pelbelia.UI.model;

import org.json.JSONObject;

/**
 * Vent device. All state lives in Device.
 */
public class Vent extends Device
{
	public Vent(String path, long systemId)
	{
		super(path, systemId);
	}

	public Vent(JSONObject data, long systemId)
	{
		super(data, systemId);
	}
}
