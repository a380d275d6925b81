package com.pelbelia.UI.api;

import java.util.Locale;

import org.json.JSONObject;

import com.a.a.w;
import com.a.a.x;

/**
 * Quick check against the hub with a short 2 second timeout.
 */
public class IsPasswordSetRequest extends HubBaseRequest implements HasTimeout
{
	public IsPasswordSetRequest(String baseUrl, x connectionListener, w statusListener)
	{
		super(0, String.format(Locale.US, "%s/v1/is-pwd-set", baseUrl),
			  new JSONObject(), connectionListener, statusListener);
	}

	@Override
	public int getTimeoutSeconds()
	{
		return 2;
	}

	@Override
	public boolean isCloudAuth()
	{
		return false;
	}
}
