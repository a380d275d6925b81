/*
 * Sizes the schedule calendar once, on the first global layout of the fragment's root view. The
 * height is the root view's bottom edge, or an estimate from the display size when the root has
 * not been measured yet.
 */
package com.pelbelia.UI.setup;

import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

class CalendarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final ScheduleFragment screen;

	CalendarLayoutListener(ScheduleFragment screen) {
		this.screen = screen;
	}

	@Override
	public void onGlobalLayout() {
		// The listener may fire after onDestroyView() has cleared rootView.
		if (screen.rootView == null) return; // View destroyed
		// Unregisters first so that later layouts, including the one the new height causes, do not
		// run this again; before API 16 only the older removal method exists.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			screen.rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		} else {
			screen.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		}
		// getBottom is 0 until the root has been laid out, which sends control to the fallback
		// below.
		int rootHeight = screen.rootView.getBottom();
		if (rootHeight <= 0) {
			WindowManager windowManager = screen.getActivity().getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			// Display height minus 180dp, e.g. 1920px at density 2 gives 1920 - 360 = 1560px.
			rootHeight = size.y - (int) (180 * screen.density);
		}
		screen.calendarView.getLayoutParams().height = rootHeight;
	}
}
