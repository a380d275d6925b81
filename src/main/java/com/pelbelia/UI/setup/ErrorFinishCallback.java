/*
 * Volley error listener for setup requests that ignores the error and ends the hosting activity on
 * any failure.
 */
package com.pelbelia.UI.setup;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Finishes the activity when the request fails.
 */
class ErrorFinishCallback implements Response.ErrorListener
{
	final ZenSetupFragment screen;
	
	ErrorFinishCallback(ZenSetupFragment screen)
	{
		this.screen = screen;
	}

	@Override
	public void onErrorResponse(VolleyError error)
	{
		screen.getActivity().finish();
	}
}
