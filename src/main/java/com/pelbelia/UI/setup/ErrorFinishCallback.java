package com.pelbelia.UI.setup;

/**
 * Finishes the activity when the request fails.
 */
class ErrorFinishCallback implements com.android.volley.Response.ErrorListener
{
	final ZenSetupFragment screen;
	
	ErrorFinishCallback(ZenSetupFragment screen)
	{
		this.screen = screen;
	}

	/**
	 * Any request error also closes the activity, so setup never stays on this screen after a
	 * failure.
	 */
	@Override
	public void onErrorResponse(com.android.volley.VolleyError error)
	{
		screen.getActivity().finish();
	}
}
