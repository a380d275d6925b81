/*
 * Maps a touch on a day's timeline to a time of day and shows the overlay for the schedule running
 * at that time; other touch actions are ignored.
 */
package com.pelbelia.UI.setup;

import android.view.MotionEvent;
import android.view.View;

import java.util.List;

class TimelineTouchListener implements View.OnTouchListener {
	
	final ScheduleFragment screen;
	final int dayIndex;
	final List<ScheduleTimePoint> points;
	
	TimelineTouchListener(ScheduleFragment screen, List<ScheduleTimePoint> points, int dayIndex) {
		this.screen = screen;
		this.points = points;
		this.dayIndex = dayIndex;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// y is measured from the top of the timeline, so y divided by its height is the
			// fraction of the column.
			float y = event.getY();
			float frac = y / view.getHeight();
			// If the Y coord is in the padding, just hide the overlay.
			if (frac < 0.135f || frac > 0.955f) {
				// Touches in the top or bottom margin hide only the bubble.
				screen.overlayView.setVisibility(View.GONE);
			} else {
				// Rescales the fraction to the day: a touch halfway down gives (0.5 - 0.135) /
				// 0.82 ≈ 0.445, about 641 minutes, shown as 10:40.
				frac = (frac - 0.135f) / 0.82f;
				float totalMinutes = 1440 * frac;
				// The list is the one refreshCalendar drew, with the carried-over point first
				// unless the day starts at 00:00, so it always has a first element to default to.
				ScheduleTimePoint closestPoint = points.get(0);
				int hour = (int) (totalMinutes / 60);
				int minute = (int) (totalMinutes % 60);
				for (ScheduleTimePoint point : points) {
					// Points are in time order, so the last one before the touch wins; the overlay
					// still shows the touched time, not the point's.
					if (hour > point.hour || hour == point.hour && minute > point.minute) {
						closestPoint = point;
					}
				}
				screen.positionOverlay(closestPoint.schedule, dayIndex, hour, minute);
			}
		}
		// Don't consume, there's no clicks here.
		return false;
	}
}
