package com.pelbelia.UI.api;

import org.json.JSONObject;

import com.a.a.a.n;
import com.a.a.w;
import com.a.a.x;

/**
 * Plain request to any given URL, with no token or cloud-auth rules.
 */
public class UrlRequest extends n
{
	public UrlRequest(String url, x connectionListener, w statusListener)
	{
		super(0, url, new JSONObject(), connectionListener, statusListener);
	}
}
