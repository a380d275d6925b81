package com.pelbelia.UI.api;

import com.a.a.ac;

/**
 * Error returned when a hub response carries another hub's serial number.
 */
public class MismatchedHubException extends ac
{
	@Override
	public String getLocalizedMessage()
	{
		return "Response came from a mismatching Smart Hub.";
	}
}
