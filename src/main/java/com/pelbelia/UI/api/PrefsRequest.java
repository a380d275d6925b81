/*
 * GETs the hub's preferences. A response whose X-Hub-Serial-Number header names a different hub
 * than the current HubSession serial becomes a MismatchedHubException instead of parsed JSON. It
 * builds its own Authorization header from the shared HubSession singleton and reports a
 * ten-second timeout.
 */
package com.pelbelia.UI.api;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import com.android.volley.VolleyError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.pelbelia.UI.core.HubSession;

public class PrefsRequest extends HubBaseRequest implements HasTimeout
{
	public PrefsRequest(String baseUrl, Response.Listener connectionListener, Response.ErrorListener statusListener)
	{
		super(Request.Method.GET, String.format(Locale.US, "%s/v1/prefs", baseUrl), new JSONObject(), connectionListener, statusListener);
	}

	@Override
	protected Response parseNetworkResponse(NetworkResponse response)
	{
		if(response.headers.containsKey("X-Hub-Serial-Number"))
		{
			String responseSerial = (String) response.headers.get("X-Hub-Serial-Number");
			String currentSerial = HubSession.getInstance().getSerialNumber();
			// The check runs only when both serials are non-empty, so a missing header or no
			// current serial lets the response through to normal parsing.
			if(!TextUtils.isEmpty(responseSerial) && !TextUtils.isEmpty(currentSerial))
			{
				if(responseSerial.equals(currentSerial) == false)
				{
					VolleyError mismatchedError = new MismatchedHubException();
					return Response.error(mismatchedError);
				}
			}
		}

		return super.parseNetworkResponse(response);
	}

	@Override
	public Map getHeaders()
	{
		Map result = new HashMap();
		// isCloudAuth returns false in this class, so the session token is used unless a subclass
		// overrides it to pick the hub identifier.
		String auth = String.format(Locale.US, "token=%s",
									isCloudAuth() ?
											HubSession.getInstance().getHubIdentifier() :
											HubSession.getInstance().getToken());
		result.put("Authorization", auth);
		return result;
	}

	@Override
	public int getTimeoutSeconds()
	{
		return 10;
	}

	@Override
	public boolean isCloudAuth()
	{
		return false;
	}
}
