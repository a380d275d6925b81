/*
 * Timer tick for the setup wait, moving the progress bar up one step per tickDelay until it gives
 * up at 100.
 */
package com.pelbelia.UI.setup;

class ProgressTickTask implements Runnable
{
	final ZenSetupFragment screen;
	
	ProgressTickTask(ZenSetupFragment screen)
	{
		this.screen = screen;
	}
	
	@Override
	public void run()
	{
		int value = screen.progressBar.getProgress();
		if (value < 100)
		{
			screen.progressBar.setProgress(value + 1);
			// It reposts itself, so a full wait takes about 100 × tickDelay.
			screen.handler.postDelayed(screen.progressTickTask, screen.tickDelay);
		}
		else
		{
			// We've waited as long as we're willing to wait.
			screen.cancelTimeouts();
			screen.showStep(2);
		}
	}
}
