/*
 * Shows the schedules as a list and as a seven-column weekly calendar, with a switch that turns
 * scheduling on or off. onCreateView binds the views and registers SchedulesLoadedCallback with
 * PreferencesSyncManager; each read and each onResume goes through that callback, which replaces
 * schedules and then calls updateEnabledState, rebuildScheduleList and refreshCalendar in turn.
 * The calendar gives each day 1800 layout units: 270 above midnight, 1440 for the day and 90
 * below, and dots, the time indicator and the overlay all use that scale. The helper listener
 * classes keep a reference to the fragment and use its package-private fields directly.
 * onDestroyView nulls the views that callbacks test before touching the screen.
 */
package com.pelbelia.UI.setup;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.percent.PercentLayoutHelper;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.SwitchCompat;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.managers.HomeStructureState;
import com.pelbelia.UI.managers.PreferencesSyncManager;
import com.pelbelia.UI.model.Home;
import com.pelbelia.UI.model.Schedule;
import com.pelbelia.UI.model.ScheduleEntry;
import com.ecoventsystems.pelbelia.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Shows the weekly schedule calendar and the list of schedules, with a switch
 * to turn scheduling on or off.
 */
public class ScheduleFragment extends BaseFragment {

	/**
	 * Null from onDestroyView onwards; CalendarLayoutListener checks it before measuring.
	 */
	View rootView;
	/**
	 * Receives row and add-button selections; set by setListener or, if that never happened, taken
	 * from the parent fragment in onCreateView.
	 */
	ScheduleSelectListener listener;
	SwitchCompat enabledSwitch;
	private View calendarHeader;
	View calendarView;
	private View calendarEmptyView;
	private View calendarVeil;
	private TextView explanationText;
	private View tutorialView;
	private View listHeader;
	LinearLayout scheduleList;
	private View addButton;
	/**
	 * Bound to the thread that built the fragment; ScheduleToggleListener posts its delayed save
	 * request here.
	 */
	Handler handler = new Handler();
	/**
	 * Bubble naming a schedule and a time; positionOverlay shows it, while the dismiss, add and
	 * row listeners and touches in the timeline margins hide it.
	 */
	LinearLayout overlayView;
	/**
	 * Invisible anchor whose percent margins positionOverlay sets, so the overlay can be aligned
	 * to a point in a column.
	 */
	View overlayPlacement;
	/**
	 * Pixels per dp, read in onCreateView; 1.0 until then.
	 */
	float density = 1.0f;

	/**
	 * Serves both the manager's read notifications and onResume; added in onCreateView and removed
	 * in onDestroyView.
	 */
	private Response.Listener sceneListener = new SchedulesLoadedCallback(this);

	/**
	 * Replaced whole by each load; its order is the row order, and every entry of every schedule
	 * feeds the calendar.
	 */
	List<Schedule> schedules = new ArrayList<>();

	/**
	 * Calendar columns, index 0 for Monday through 6 for Sunday, the same numbering as entry days
	 * and DAY_ABBREVIATIONS.
	 */
	private View[] dayColumns = new View[7];

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without attaching; the returned view is what the fragment manager places in
		// container.
		rootView = inflater.inflate(R.layout.fragment_schedule_list, container, false);
		// A page restored by the pager after re-creation gets no listener from the adapter.
		if (listener == null)
			listener = (ScheduleSelectListener) getParentFragment();

		// Seeds schedules from what the manager holds now, so the list is usable before the first
		// callback arrives.
		PreferencesSyncManager sceneManager = PreferencesSyncManager.getInstance();
		schedules = sceneManager.getData().getVisibleScenes();

		// Hook up referenced UI elements and event handlers
		enabledSwitch = (SwitchCompat) rootView.findViewById(R.id.schedule_enabled_switch);
		calendarHeader = rootView.findViewById(R.id.schedule_calendar_header);
		calendarView = rootView.findViewById(R.id.schedule_calendar);
		calendarEmptyView = rootView.findViewById(R.id.schedule_calendar_empty);
		calendarVeil = rootView.findViewById(R.id.schedule_calendar_veil);
		listHeader = rootView.findViewById(R.id.schedule_list_header);
		scheduleList = (LinearLayout) rootView.findViewById(R.id.schedule_list);
		addButton = rootView.findViewById(R.id.schedule_add_button);
		explanationText = (TextView) rootView.findViewById(R.id.schedule_explanation);
		tutorialView = rootView.findViewById(R.id.schedule_tutorial);

		((ImageView) rootView.findViewById(R.id.scene_add_icon)).setColorFilter(getActivity().getResources().getColor(R.color.primary), PorterDuff.Mode.MULTIPLY);
		// One instance serves both the add button and the empty-calendar button, so both report
		// the same null selection.
		View.OnClickListener addListener = new AddScheduleClickListener(this);
		addButton.setOnClickListener(addListener);
		rootView.findViewById(R.id.schedule_calendar_empty_button).setOnClickListener(addListener);

		dayColumns[0] = rootView.findViewById(R.id.schedule_calendar_monday);
		dayColumns[1] = rootView.findViewById(R.id.schedule_calendar_tuesday);
		dayColumns[2] = rootView.findViewById(R.id.schedule_calendar_wednesday);
		dayColumns[3] = rootView.findViewById(R.id.schedule_calendar_thursday);
		dayColumns[4] = rootView.findViewById(R.id.schedule_calendar_friday);
		dayColumns[5] = rootView.findViewById(R.id.schedule_calendar_saturday);
		dayColumns[6] = rootView.findViewById(R.id.schedule_calendar_sunday);
		// Labels the columns from the shared abbreviation table in the same Monday-first order as
		// dayColumns.
		for (int i = 0; i < 7; i++) {
			((TextView) dayColumns[i].findViewById(R.id.schedule_day_name)).setText(ScheduleEntry.DAY_ABBREVIATIONS[i]);
		}

		// If it's using 24 hour time, change the time headers
		if (DateFormat.is24HourFormat(getActivity())) {
			((TextView) rootView.findViewById(R.id.schedule_calendar_0300)).setText(R.string.schedule_calendar_24h_0300);
			((TextView) rootView.findViewById(R.id.schedule_calendar_0600)).setText(R.string.schedule_calendar_24h_0600);
			((TextView) rootView.findViewById(R.id.schedule_calendar_0900)).setText(R.string.schedule_calendar_24h_0900);
			((TextView) rootView.findViewById(R.id.schedule_calendar_1200)).setText(R.string.schedule_calendar_24h_1200);
			((TextView) rootView.findViewById(R.id.schedule_calendar_1500)).setText(R.string.schedule_calendar_24h_1500);
			((TextView) rootView.findViewById(R.id.schedule_calendar_1800)).setText(R.string.schedule_calendar_24h_1800);
			((TextView) rootView.findViewById(R.id.schedule_calendar_2100)).setText(R.string.schedule_calendar_24h_2100);
		}

		// The overlay, its placement and the calendar share one percent layout, so percent margins
		// on the placement map onto the calendar's scale.
		overlayView = (LinearLayout) rootView.findViewById(R.id.schedule_overlay);
		// A tap on the overlay hides only the bubble; the placement keeps its last margins for the
		// next positionOverlay call.
		overlayView.setOnClickListener(new OverlayDismissListener(this));
		overlayPlacement = rootView.findViewById(R.id.schedule_overlay_placement);

		// Needed to convert dp values into pixels.
		density = getActivity().getResources().getDisplayMetrics().density;

		// compute the calendar size dynamically based on the view height
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new CalendarLayoutListener(this));

		// This is balanced by removeReadListener in onDestroyView(), so the callback stops updating once the
		// view is gone.
		PreferencesSyncManager.getInstance().addReadListener(sceneListener);
		return rootView;
	}

	/**
	 * Fully removes and recreates all the rows in the schedule list.
	 */
	final void rebuildScheduleList() {
		// Clearing first means repeated calls never duplicate rows and rows of removed schedules
		// disappear.
		scheduleList.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		for (Schedule schedule : schedules) {
			// Passing scheduleList gives the row the right layout params, while attaching waits
			// for addView so rows appear in schedule order.
			View row = inflater.inflate(R.layout.row_schedule, scheduleList, false);
			// Each row's listener captures its own schedule, so a tap opens that schedule even
			// after the list is rebuilt elsewhere.
			row.setOnClickListener(new ScheduleRowClickListener2(this, schedule));
			((TextView) row.findViewById(R.id.scene_name)).setText(schedule.toString());
			((ImageView) row.findViewById(R.id.scene_icon)).setColorFilter(schedule.color, PorterDuff.Mode.MULTIPLY);
			TextView schedView = (TextView) row.findViewById(R.id.scene_schedule);
			schedView.setText(schedule.summary());
			schedView.setVisibility(View.VISIBLE);
			scheduleList.addView(row);
		}
	}

	/**
	 * Fully rebuilds the calendar for the given schedules.
	 */
	final void refreshCalendar() {
		// Hub time, moved into the home's time zone when one is set, decides which column shows
		// the current-time line and how far down.
		HubSession hub = HubSession.getInstance();
		Calendar now = hub.getHubTime();
		Home home = HomeStructureState.getInstance().getData();
		if (home.timeZone != null)
			now.setTimeZone(home.timeZone.zone);

		// With no schedules the empty message and veil cover the calendar, and the columns are
		// stripped of dots and segments from an earlier build; only the time indicator is still
		// placed.
		if (schedules.isEmpty()) {
			calendarEmptyView.setVisibility(View.VISIBLE);
			calendarVeil.setVisibility(View.VISIBLE);
			// Also need to clear out the existing calendar content
			for (int i = 0; i < 7; i++) {
				View dayColumn = dayColumns[i];
				((ViewGroup) dayColumn.findViewById(R.id.schedule_day_timeline)).removeAllViews();
				((ViewGroup) dayColumn.findViewById(R.id.schedule_day_time_points)).removeAllViews();

				// If it's the current day, show the indicator for it.
				View timeIndicator = dayColumn.findViewById(R.id.schedule_day_current_time_indicator);
				if (ScheduleEntry.dayIndexOf(now) == i) {
					int minute = now.get(Calendar.MINUTE) + now.get(Calendar.HOUR_OF_DAY) * 60;
					// Example: 15:30 is 930 minutes, so (930 + 270) / 1800 ≈ 0.667 of the column
					// height from the top.
					float nowPos = (minute + 270) / 1800f;
					((PercentRelativeLayout.LayoutParams) timeIndicator.getLayoutParams()).getPercentLayoutInfo().topMarginPercent = nowPos;
					timeIndicator.setVisibility(View.VISIBLE);
				} else {
					timeIndicator.setVisibility(View.GONE);
				}
			}
		} else {
			calendarEmptyView.setVisibility(View.GONE);
			calendarVeil.setVisibility(View.GONE);

			// Any column's context serves for the views created below.
			Context context = dayColumns[0].getContext();

			// What schedule is running at midnight on Monday? We need to know this
			// in order to fill the timeline background with the correct color.
			ScheduleTimePoint midnightMonday = null;
			// Finds the latest entry of the week, comparing day, then hour, then minute, and
			// taking each schedule's last entry as its latest. Because the week wraps from Sunday,
			// this is the schedule running when Monday starts. Only a strictly later entry
			// replaces the current pick, so on a tie the schedule earlier in the list wins.
			for (Schedule schedule : schedules) {
				if (!schedule.entries.isEmpty()) {
					ScheduleEntry lastEntry = (ScheduleEntry) schedule.entries.get(schedule.entries.size() - 1);
					if (midnightMonday == null
							|| midnightMonday.day < lastEntry.day
							|| midnightMonday.day == lastEntry.day && midnightMonday.hour < lastEntry.hour
							|| midnightMonday.day == lastEntry.day && midnightMonday.hour == lastEntry.hour && midnightMonday.minute < lastEntry.minute) {
						midnightMonday = new ScheduleTimePoint(schedule, lastEntry);
					}
				}
			}

			// For each day: gather and sort its points, place the time indicator, rebuild the
			// segments and dots, then carry the day's last point into the next day as its starting
			// color.
			for (int i = 0; i < 7; i++) {
				List<ScheduleTimePoint> times = new ArrayList<>();
				for (Schedule schedule : schedules) {
					for (ScheduleEntry entry : (List<ScheduleEntry>) schedule.entries) {
						if (entry.day == i) {
							times.add(new ScheduleTimePoint(schedule, entry));
						}
					}
				}
				// Segments and the touch lookup both walk this list by position, so the sort
				// decides which point each segment starts from.
				Collections.sort(times, ScheduleTimePoint.ORDER);

				// If it's the current day, show the indicator for it.
				View timeIndicator = dayColumns[i].findViewById(R.id.schedule_day_current_time_indicator);
				if (ScheduleEntry.dayIndexOf(now) == i) {
					int minute = now.get(Calendar.MINUTE) + now.get(Calendar.HOUR_OF_DAY) * 60;
					float nowPos = (minute + 270) / 1800f;
					((PercentRelativeLayout.LayoutParams) timeIndicator.getLayoutParams()).getPercentLayoutInfo().topMarginPercent = nowPos;
					timeIndicator.setVisibility(View.VISIBLE);
				} else {
					timeIndicator.setVisibility(View.GONE);
				}

				LinearLayout timeline = (LinearLayout) dayColumns[i].findViewById(R.id.schedule_day_timeline);
				// The timeline is a vertical LinearLayout whose children split the height by
				// weight out of 1800: top spacer 270, segments summing to 1440, bottom spacer 90.
				timeline.removeAllViews();

				// The top spacer represents 4.5h, 270 minutes.
				LinearLayout.LayoutParams topHalfParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 270);

				// This top spacer on the timeline has to be empty to line up with the time points
				View topHalf = new View(context);
				topHalf.setLayoutParams(topHalfParams);
				timeline.addView(topHalf);

				// Clear the time points view group
				PercentRelativeLayout points = (PercentRelativeLayout) dayColumns[i].findViewById(R.id.schedule_day_time_points);
				points.removeAllViews();

				// Make each time point dot.
				int count = times.size();
				// Dots come from the day's own points only, before the carried-over point is
				// inserted.
				for (int j = 0; j < count; j++) {
					ScheduleTimePoint point = times.get(j);
					int minute = point.hour * 60 + point.minute;
					// Example: a point at 06:00 is 360 minutes, so top = (360 + 270) / 1800 =
					// 0.35.
					float top = (minute + 270) / 1800f;
					// An invisible anchor filling the top 'top' fraction of the column gives the
					// content-sized dot a bottom edge to align to.
					View anchor = new View(context);
					// generateViewId exists from API 17; earlier, ids count down from a fixed
					// large value by the dot's index, which keeps them distinct within this
					// column's points layout, the scope the ALIGN_BOTTOM rule looks in.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
						anchor.setId(View.generateViewId());
					} else {
						anchor.setId(2147482647 - j);
					}
					PercentRelativeLayout.LayoutParams anchorLayoutParams = new PercentRelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					anchorLayoutParams.getPercentLayoutInfo().topMarginPercent = 0f;
					anchorLayoutParams.getPercentLayoutInfo().heightPercent = top;
					anchor.setLayoutParams(anchorLayoutParams);
					points.addView(anchor);

					// Add the dot itself.
					ImageView imageView = new ImageView(context);
					imageView.setImageResource(R.drawable.circle);
					imageView.setColorFilter(point.schedule.color, PorterDuff.Mode.MULTIPLY);

					PercentRelativeLayout.LayoutParams layoutParams = new PercentRelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, anchor.getId());
					// The negative margin lets the dot reach 12dp past the anchor's bottom edge.
					layoutParams.bottomMargin = (int) (-12 * density);
					imageView.setLayoutParams(layoutParams);

					// The column index goes with the point so the overlay opens beside this
					// column.
					imageView.setOnClickListener(new TimePointClickListener(this, point, i));
					points.addView(imageView);
				}

				// Fill the spaces between the time points, or the base color of the day if there are none.
				if (times.isEmpty() || times.get(0).hour != 0 || times.get(0).minute != 0) {
					// Unless the first point is exactly 00:00, the point carried from the previous
					// day (for Monday, the week's latest entry) goes first, so the day opens in
					// that schedule's color.
					times.add(0, midnightMonday);
				}

				// After the insertion the list holds at least one element, so the last-element
				// read at the end of the loop always has one.
				int segmentCount = times.size();
				for (int j = 0; j < segmentCount; j++) {
					ScheduleTimePoint from = times.get(j);
					ScheduleTimePoint to = j == segmentCount - 1 ? null : times.get(j + 1);
					// The first segment always starts at 0, even when from is the carried point
					// with an earlier-day time. Example with points at 06:00 and 18:00 and none at
					// midnight: weights 360, 720 and 360, which with the spacers make 1800.
					int min = j == 0 ? 0 : from.hour * 60 + from.minute;
					int max = to == null ? 1440 : to.hour * 60 + to.minute;
					int mins = max - min;

					ImageView imageView = new ImageView(context);
					// Fill the segment's layout weight with the point's color.
					imageView.setImageResource(R.drawable.schedule_line);
					imageView.setColorFilter(from.schedule.color, PorterDuff.Mode.MULTIPLY);
					imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, mins));
					timeline.addView(imageView);
				}

				// The touch listener keeps this same list, carried point included, to find the
				// schedule under a touch.
				timeline.setOnTouchListener(new TimelineTouchListener(this, times, i));

				// The bottom spacer represents 90 minutes.
				LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 90);

				// Fill up the remaining space.
				View bottom = new View(context);
				bottom.setLayoutParams(bottomParams);
				timeline.addView(bottom);

				// The last point of this day carries over into the following day.
				midnightMonday = times.get(times.size() - 1);
			}
		}
	}

	/**
	 * Places the overlay beside a time in a day column and shows it. Columns 0 to 2 anchor it on
	 * the left with the left arrow, the rest on the right; before noon it hangs from the top edge
	 * of the placement, from noon on it rises from the bottom edge, so the bubble extends toward
	 * the middle of the calendar.
	 */
	void positionOverlay(Schedule schedule, int dayIndex, int hour, int minute) {
		// Hidden while rules and margins change; both are shown again at the end.
		overlayPlacement.setVisibility(View.GONE);
		overlayView.setVisibility(View.GONE);
		TextView nameView = (TextView) overlayView.findViewById(R.id.schedule_overlay_scene_name);
		nameView.setText(schedule.name);
		((TextView) overlayView.findViewById(R.id.schedule_overlay_time)).setText(ScheduleEntry.formatTime(hour, minute));
		PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) overlayView.getLayoutParams();
		PercentRelativeLayout.LayoutParams placementParams = (PercentRelativeLayout.LayoutParams) overlayPlacement.getLayoutParams();
		PercentLayoutHelper.PercentLayoutInfo percentInfo = placementParams.getPercentLayoutInfo();
		// Passing 0 to addRule clears the opposite rule left by an earlier call, so only one side
		// applies at a time.
		if (dayIndex < 3) {
			overlayView.setGravity(Gravity.LEFT);
			overlayView.findViewById(R.id.schedule_overlay_left_arrow).setVisibility(View.VISIBLE);
			overlayView.findViewById(R.id.schedule_overlay_right_arrow).setVisibility(View.GONE);
			layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, 0);
			layoutParams.addRule(RelativeLayout.ALIGN_LEFT, overlayPlacement.getId());
			placementParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
			placementParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
			// Centre of the column: day 1 gives 1.5 / 7 ≈ 0.214 of the width from the left.
			percentInfo.leftMarginPercent = ((float) dayIndex + 0.5f) / 7f;
			percentInfo.rightMarginPercent = 0;
		} else {
			overlayView.setGravity(Gravity.RIGHT);
			overlayView.findViewById(R.id.schedule_overlay_left_arrow).setVisibility(View.GONE);
			overlayView.findViewById(R.id.schedule_overlay_right_arrow).setVisibility(View.VISIBLE);
			layoutParams.addRule(RelativeLayout.ALIGN_LEFT, 0);
			layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, overlayPlacement.getId());
			placementParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
			placementParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
			percentInfo.leftMarginPercent = 0;
			// Day 5 gives (6.5 - 5) / 7 ≈ 0.214 from the right, the centre of that column.
			percentInfo.rightMarginPercent = (6.5f - dayIndex) / 7f; // It's a float to avoid integer division.
		}

		if (hour < 12) {
			layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
			layoutParams.addRule(RelativeLayout.ALIGN_TOP, overlayPlacement.getId());
			// Shifts the overlay up by the name line's current height; before the name view has
			// been laid out this is 0.
			layoutParams.topMargin = -nameView.getHeight();
			layoutParams.bottomMargin = 0;
			placementParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
			placementParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
			int minSinceDayStart = hour * 60 + minute;
			int totalOffset = 270 + minSinceDayStart; // The point is offset by 270 minutes
			// Example: 09:30 gives (270 + 570) / 1800 ≈ 0.467 from the top, the same place as its
			// dot.
			percentInfo.topMarginPercent = totalOffset / 1800f;
			percentInfo.bottomMarginPercent = 0;
		} else {
			layoutParams.addRule(RelativeLayout.ALIGN_TOP, 0);
			layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, overlayPlacement.getId());
			layoutParams.topMargin = 0;
			layoutParams.bottomMargin = -nameView.getHeight();
			placementParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
			placementParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
			// Counts minutes left until midnight and measures from the bottom: 18:00 gives 90 +
			// 360 = 450, 0.25 from the bottom, matching its dot at 0.75 from the top.
			int minSinceDayStart = (24 - hour) * 60 - minute;
			int totalOffset = 90 + minSinceDayStart; // The point is offset by 90 minutes
			percentInfo.topMarginPercent = 0;
			percentInfo.bottomMarginPercent = totalOffset / 1800f;
		}
		overlayPlacement.setVisibility(View.VISIBLE);
		overlayView.setVisibility(View.VISIBLE);
	}

	/**
	 * Update the UI to reflect that schedules are either enabled or not.
	 *
	 * @param enabled Whether or not schedules are enabled.
	 */
	void updateEnabledState(boolean enabled) {
		// Returns quietly after onDestroyView, when a load or toggle callback can still arrive.
		if (enabledSwitch == null) return;
		// Make sure we don't trigger recursive saves.
		enabledSwitch.setOnCheckedChangeListener(null);
		enabledSwitch.setChecked(enabled);
		// A fresh listener is attached only after setChecked, so the programmatic change never
		// reaches it and only user flips start a save.
		enabledSwitch.setOnCheckedChangeListener(new ScheduleToggleListener(this));
		if (enabled) {
			calendarHeader.setVisibility(View.VISIBLE);
			calendarView.setVisibility(View.VISIBLE);
			listHeader.setVisibility(View.VISIBLE);
			scheduleList.setVisibility(View.VISIBLE);
			addButton.setVisibility(View.VISIBLE);
			// The explanation and tutorial show only while scheduling is on and nothing is
			// scheduled.
			if (schedules.isEmpty()) {
				explanationText.setText(R.string.schedule_explanation_on);
				explanationText.setVisibility(View.VISIBLE);
				tutorialView.setVisibility(View.VISIBLE);
			} else {
				explanationText.setVisibility(View.GONE);
				tutorialView.setVisibility(View.GONE);
			}
		} else {
			// Off hides everything but the explanation, which switches to its off text.
			calendarHeader.setVisibility(View.GONE);
			calendarView.setVisibility(View.GONE);
			listHeader.setVisibility(View.GONE);
			scheduleList.setVisibility(View.GONE);
			addButton.setVisibility(View.GONE);
			explanationText.setText(R.string.schedule_explanation_off);
			explanationText.setVisibility(View.VISIBLE);
			tutorialView.setVisibility(View.GONE);
		}
	}

	/**
	 * Assigns a listener capable of handling a click on a schedule row.
	 *
	 * @param listener The schedule navigation listener.
	 */
	public void setListener(ScheduleSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * Refreshes the view from the current data each time it is shown.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Replays the manager's current data through the same callback as a fresh load, so
		// returning to the page redraws switch, list and calendar.
		sceneListener.onResponse(PreferencesSyncManager.getInstance().getData());
	}

	/**
	 * Stops listening for data changes and drops the view references.
	 */
	@Override
	public void onDestroyView() {
		// Unregisters first, then nulls the fields that CalendarLayoutListener,
		// SchedulesLoadedCallback and updateEnabledState test before touching views.
		PreferencesSyncManager.getInstance().removeReadListener(sceneListener);
		rootView = null; // Used as a flag
		enabledSwitch = null; // Used as a flag
		scheduleList = null;
		super.onDestroyView();
	}
}
