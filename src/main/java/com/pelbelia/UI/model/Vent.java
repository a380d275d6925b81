package com.pelbelia.UI.model;

import org.json.JSONObject;

/**
 * Vent device. All state lives in Device.
 */
public class Vent extends Device
{
	public Vent(String stickerCode, long systemId)
	{
		super(stickerCode, systemId);
	}

	public Vent(JSONObject json, long systemId)
	{
		super(json, systemId);
	}
}
