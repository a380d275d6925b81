package com.pelbelia.UI.setup;

/**
 * Finishes the activity when the request fails.
 */
class ErrorFinishCallback implements com.a.a.w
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
	public void a(com.a.a.ac error)
	{
		screen.j().finish();
	}
}
