/*
 * Hides the overlay and its placement anchor, then reports a null selection to the fragment's
 * listener, the add-a-schedule path.
 */
package com.pelbelia.UI.setup;

import android.view.View;

class AddScheduleClickListener implements View.OnClickListener {

	final ScheduleFragment screen;

	AddScheduleClickListener(ScheduleFragment screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View view) {
		screen.overlayPlacement.setVisibility(View.GONE);
		screen.overlayView.setVisibility(View.GONE);
		screen.listener.onScheduleSelected(null);
	}
}
