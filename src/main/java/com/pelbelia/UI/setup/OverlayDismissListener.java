/*
 * Hides the schedule overlay when it is tapped and leaves its placement anchor where it is.
 */
package com.pelbelia.UI.setup;

import android.view.View;

class OverlayDismissListener implements View.OnClickListener {
	
	final ScheduleFragment screen;
	
	OverlayDismissListener(ScheduleFragment screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		screen.overlayView.setVisibility(View.GONE);
	}
}
