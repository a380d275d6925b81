/*
 * Forwards a click on the view it is attached to into the away-schedule fragment's opt-in
 * confirmation.
 */
package com.pelbelia.UI.setup;

import android.view.View;

class SimpleClickListener implements View.OnClickListener {
	
	final AwayScheduleFragment target;
	
	SimpleClickListener(AwayScheduleFragment target) {
		this.target = target;
	}

	@Override
	public void onClick(View view) {
		target.confirmOptIn();
	}
}
