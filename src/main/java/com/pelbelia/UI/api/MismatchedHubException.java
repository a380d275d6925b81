/*
 * Volley error whose message says a response came from a hub other than the expected one.
 */
package com.pelbelia.UI.api;

import com.android.volley.VolleyError;

public class MismatchedHubException extends VolleyError
{
	@Override
	public String getLocalizedMessage()
	{
		return "Response came from a mismatching Smart Hub.";
	}
}
