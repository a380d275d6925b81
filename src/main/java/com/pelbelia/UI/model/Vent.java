/*
 * A Device subtype with no state of its own; both constructors pass to Device.
 */
package com.pelbelia.UI.model;

import org.json.JSONObject;

public class Vent extends Device
{
	public Vent(String stickerCode, long roomId)
	{
		super(stickerCode, roomId);
	}

	public Vent(JSONObject json, long roomId)
	{
		super(json, roomId);
	}
}
