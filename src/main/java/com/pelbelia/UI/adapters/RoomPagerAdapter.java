/*
 * Builds one ViewPager page per room in the rooms list. instantiateItem looks up the room's
 * settings in the thermostat preferences, createRoomView inflates and fills the page, and
 * styleRoom switches the page between away veil, loading spinner and setpoint arrows. Subclasses
 * supply the title, the status text and how the arrows change the setpoint. The switch and arrow
 * listeners made here change the shared RoomSettings. They then call back into handleSceneOverride
 * before RoomPrefsSync syncs, followed by styleRoom or logHourOfDay. The thermostat field is
 * shared by all pages and stays cached once fetched.
 */
package com.pelbelia.UI.adapters;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.SwitchCompat;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.AppUtils;
import com.pelbelia.UI.core.RoomPrefsSync;
import com.pelbelia.UI.format.ItemActionListener;
import com.pelbelia.UI.managers.HomeStructureState;
import com.pelbelia.UI.managers.PreferencesSyncManager;
import com.pelbelia.UI.managers.StatusSyncManager;
import com.pelbelia.UI.model.Room;
import com.pelbelia.UI.model.RoomSettings;
import com.pelbelia.UI.model.RoomStatus;
import com.pelbelia.UI.model.SystemStatus;
import com.pelbelia.UI.model.Temperature;
import com.pelbelia.UI.model.TemperatureMode;
import com.pelbelia.UI.model.Thermostat2;
import com.pelbelia.UI.model.TimeZoneOption;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public abstract class RoomPagerAdapter extends PagerAdapter
{
	protected ItemActionListener listener;
	/**
	 * It may be null at construction. While it is null, pages show the loading state and the
	 * occupancy label taps do nothing.
	 */
	protected Thermostat2 thermostat;
	protected SystemStatus climate;
	/**
	 * Holds Room objects; pager positions index straight into it.
	 */
	protected List rooms;

	public RoomPagerAdapter(ItemActionListener listener, Thermostat2 thermostat, SystemStatus climate, List rooms)
	{
		this.listener = listener;
		this.thermostat = thermostat;
		this.climate = climate;
		this.rooms = rooms;
	}

	protected abstract String getTitle();

	protected abstract String getStatusText(RoomSettings state);

	protected abstract void increaseSetpoint(RoomSettings state);

	protected abstract void decreaseSetpoint(RoomSettings state);

	/**
	 * A null state means the room's settings are not loaded. In that case the page shows a spinner
	 * and empty readings, and no switch or arrow listeners are attached, so it stays inert until
	 * rebuilt.
	 */
	protected View createRoomView(ViewGroup container, Room room, RoomSettings state)
	{
		View result = LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_room_page, container, false);
		Resources res = result.getResources();

		ImageView background;
		View upArrow = result.findViewById(R.id.room_up_button);
		View downArrow = result.findViewById(R.id.room_down_button);
		TextView currentTemperature = ((TextView) result.findViewById(R.id.room_temperature));
		TextView sensorTemperature = ((TextView) result.findViewById(R.id.room_sensor_temperature));
		TextView sensorHumidity = ((TextView) result.findViewById(R.id.room_sensor_humidity));

		// Recolor room sensor stage.
		background = (ImageView) result.findViewById(R.id.room_sensor_background);
		background.setColorFilter(res.getColor(R.color.room_sensor_color), PorterDuff.Mode.MULTIPLY);

		// Handle occupancy state.
		View away = result.findViewById(R.id.room_away_veil);
		ProgressBar loading = ((ProgressBar) result.findViewById(R.id.room_temperature_progress));
		ImageView image = ((ImageView) result.findViewById(R.id.room_image));
		TextView labelEnabled = (TextView) result.findViewById(R.id.room_occupied_switch_enabled);

		// Set default color for spinner.
		if (loading != null)
		{
			if (loading.getIndeterminateDrawable() != null)
				loading.getIndeterminateDrawable().setColorFilter(res.getColor(R.color.primary), PorterDuff.Mode.SRC_IN);
		}

		// Set image.
		image.setImageResource(room.iconResId);

		// Nothing in this branch is wired up, so a null state page cannot change any setting.
		if (state == null)
		{
			// Room settings not loaded yet.
			away.setVisibility(View.GONE);
			image.setVisibility(View.GONE);
			labelEnabled.setTextColor(res.getColor(R.color.black));
			loading.setVisibility(View.VISIBLE);
			currentTemperature.setVisibility(View.GONE);
			sensorTemperature.setText(R.string.room_reading_empty);
			sensorHumidity.setText(R.string.room_reading_empty);
		}
		else
		{
			// State is non-null only when instantiateItem found a thermostat, so the thermostat is
			// present in this branch.
			image.setVisibility(View.VISIBLE);
			// Away covers both an ignored room and a thermostat that is away or off.
			styleRoom(room, isRoomAway(state), state.ignored, result);


			// Bind room occupied switch to the appropriate data source.
			SwitchCompat switchRoomOccupied = (SwitchCompat) result.findViewById(R.id.room_occupied_switch);
			switchRoomOccupied.setSwitchPadding(10);
			// The switch is set before its listener is attached, so showing the stored state does
			// not fire tracking, a sync or a scene override.
			switchRoomOccupied.setChecked(!state.ignored);
			// The switch is locked while the thermostat is missing or away; the label listeners check
			// the same rule.
			switchRoomOccupied.setEnabled(thermostat != null && !thermostat.away);
			switchRoomOccupied.setOnCheckedChangeListener(new RoomOccupiedListener(this, room, state, result));

			View divOccupiedSwitchDisabled = result.findViewById(R.id.room_occupied_switch_disabled);
			// A tap on either label sets the switch. That fires RoomOccupiedListener only when the
			// checked state actually changes.
			divOccupiedSwitchDisabled.setOnClickListener(new OccupiedDisabledClickListener(this, switchRoomOccupied));

			View divOccupiedSwitchEnabled = result.findViewById(R.id.room_occupied_switch_enabled);
			divOccupiedSwitchEnabled.setOnClickListener(new OccupiedEnabledClickListener(this, switchRoomOccupied));

			// Hide the spinner and show the setpoint.
			loading.setVisibility(View.GONE);
			// The text is set even when it is about to be hidden, so later restyling can show it
			// without rebinding.
			currentTemperature.setText(getStatusText(state));

			// The same away test drives styleRoom's disabled branch, so setpoint and arrows stay
			// hidden while the room is ignored or the thermostat is away or off.
			if (isRoomAway(state))
			{
				currentTemperature.setVisibility(View.GONE);
				upArrow.setVisibility(View.GONE);
				downArrow.setVisibility(View.GONE);
			}
			else
			{
				upArrow.setVisibility(View.VISIBLE);
				downArrow.setVisibility(View.VISIBLE);
			}

			// Increase or decrease temperature with up/down arrows.
			upArrow.setOnClickListener(new TemperatureUpListener(this, state, currentTemperature, result));
			downArrow.setOnClickListener(new TemperatureDownListener(this, state, currentTemperature, result));

			// Fill room sensor status.
			SystemStatus status = StatusSyncManager.getInstance().getData();
			RoomStatus roomStatus = (status == null ? null : status.getRoomStatus(room.getId()));

			if (sensorTemperature != null)
			{
				// A temperature of exactly Double.MIN_VALUE is treated as no reading and shows the
				// empty placeholder.
				if (roomStatus != null && roomStatus.temperature != Double.MIN_VALUE)
					sensorTemperature.setText(new Temperature(roomStatus.temperature, true, getUnits()).toString());
				else
					sensorTemperature.setText(R.string.room_reading_empty);
			}

			if (sensorHumidity != null)
			{
				if (roomStatus != null && roomStatus.humidity != Double.MIN_VALUE)
					sensorHumidity.setText(AppUtils.percentFormat.format(roomStatus.humidity / 100.0));
				else
					sensorHumidity.setText(R.string.room_reading_empty);
			}
		}

		return result;
	}

	/**
	 * disabled chooses the veiled look, while vacant only flips which occupancy label is
	 * highlighted. The layout must contain every view looked up here except the spinner and the
	 * temperature text, because only those two are null-checked. It runs at page build and again
	 * from RoomOccupiedListener after each toggle.
	 */
	protected void styleRoom(Room room, boolean disabled, boolean vacant, View result)
	{
		View away;
		View upArrow;
		View downArrow;
		TextView currentTemperature;
		ProgressBar loading;
		ImageView image;
		TextView labelDisabled;
		TextView labelEnabled;
		TextView sensorTemperature;
		TextView sensorTitle;
		TextView sensorHumidity;
		TextView sensorHumidityTitle;
		ImageView sensorBackground;
		ImageView humidityBackground;

		// Handle occupancy state.
		away = result.findViewById(R.id.room_away_veil);
		upArrow = result.findViewById(R.id.room_up_button);
		downArrow = result.findViewById(R.id.room_down_button);
		currentTemperature = ((TextView) result.findViewById(R.id.room_temperature));
		loading = ((ProgressBar) result.findViewById(R.id.room_temperature_progress));
		image = ((ImageView) result.findViewById(R.id.room_image));
		labelDisabled = (TextView) result.findViewById(R.id.room_occupied_switch_disabled);
		labelEnabled = (TextView) result.findViewById(R.id.room_occupied_switch_enabled);
		sensorTemperature = ((TextView) result.findViewById(R.id.room_sensor_temperature));
		sensorTitle = ((TextView) result.findViewById(R.id.room_sensor_title));
		sensorHumidity = ((TextView) result.findViewById(R.id.room_sensor_humidity));
		sensorHumidityTitle = ((TextView) result.findViewById(R.id.room_humidity_title));
		sensorBackground = (ImageView) result.findViewById(R.id.room_sensor_background);
		humidityBackground = (ImageView) result.findViewById(R.id.room_humidity_background);

		// Display what it means to be vacant
		result.findViewById(R.id.room_vacant_help).setOnClickListener(new VacantHelpListener(this));

		// Gather resources for label and sensor colors.
		Resources res = result.getContext().getResources();

		// Colors for the labels and sensor displays.
		int resWhite = res.getColor(R.color.white);
		int resDark = res.getColor(R.color.dark_gray);
		int resSensor = res.getColor(R.color.room_sensor_color);
		int resHumidity = res.getColor(R.color.room_humidity_color);
		int resHumidityEnabled = res.getColor(R.color.white);

		// Set colors for occupancy state labels.
		labelDisabled.setTextColor(vacant ? resWhite : resDark);
		// The label for the current side is white and the other dark gray. For example, a vacant
		// room whitens the disabled label.
		labelEnabled.setTextColor(!vacant ? resWhite : resDark);

		// Customize room appearance if disabled or ignored.
		if (disabled)
		{
			// The veil and room image show, the arrows and setpoint hide, and the sensor readout
			// turns white.
			away.setVisibility(View.VISIBLE);
			image.setVisibility(View.VISIBLE);
			if (loading != null) loading.setVisibility(View.GONE);
			if (currentTemperature != null) currentTemperature.setVisibility(View.GONE);
			upArrow.setVisibility(View.GONE);
			downArrow.setVisibility(View.GONE);
			sensorTemperature.setTextColor(resWhite);
			sensorTitle.setTextColor(resWhite);
			sensorBackground.setColorFilter(resWhite, PorterDuff.Mode.MULTIPLY);
			sensorHumidity.setTextColor(resHumidity);
			sensorHumidityTitle.setTextColor(resHumidity);
			humidityBackground.setColorFilter(resHumidity, PorterDuff.Mode.MULTIPLY);
		}
		else
		{
			// Without a thermostat the page keeps showing the spinner and hides the arrows.
			if (thermostat == null)
			{
				away.setVisibility(View.GONE);
				image.setVisibility(View.GONE);
				if (loading != null) loading.setVisibility(View.VISIBLE);
				if (currentTemperature != null) currentTemperature.setVisibility(View.GONE);
				upArrow.setVisibility(View.GONE);
				downArrow.setVisibility(View.GONE);
			}
			else
			{
				away.setVisibility(View.GONE);
				image.setVisibility(View.GONE);
				if (loading != null) loading.setVisibility(View.GONE);
				if (currentTemperature != null) currentTemperature.setVisibility(View.VISIBLE);
				upArrow.setVisibility(View.VISIBLE);
				downArrow.setVisibility(View.VISIBLE);
			}
			// Both non-disabled branches restore sensor and humidity colors, so a page leaving the
			// veiled look regains its normal tint.
			sensorTemperature.setTextColor(resSensor);
			sensorTitle.setTextColor(resSensor);
			sensorBackground.setColorFilter(resSensor, PorterDuff.Mode.MULTIPLY);
			sensorHumidity.setTextColor(resHumidityEnabled);
			sensorHumidityTitle.setTextColor(resHumidityEnabled);
			humidityBackground.setColorFilter(resHumidityEnabled, PorterDuff.Mode.MULTIPLY);
		}
	}

	/**
	 * Creates content in View pager.
	 *
	 * @param container ViewGroup of pager
	 * @param position Room's position
	 * @return The created page view
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		// The thermostat is fetched lazily and cached, so pages built after preferences load find room
		// settings.
		Room room = (Room) rooms.get(position);

		// The thermostat is fetched only while null and never refreshed here, so later preference
		// updates need a new adapter.
		if (thermostat == null)
			thermostat = PreferencesSyncManager.getInstance().getData();

		// A missing room preference gives a null state, which builds the loading page.
		RoomSettings state = (thermostat == null ? null : thermostat.findRoomPref(room.getId()));
		View result = createRoomView(container, room, state);
		// The page view itself is the key object, which isViewFromObject compares by identity.
		container.addView(result);
		return result;
	}

	/**
	 * Destroys content in View pager.
	 *
	 * @param container ViewGroup of pager
	 * @param position Room's position
	 * @param object Data
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		// The page's root must be a FrameLayout, or this cast throws.
		container.removeView((FrameLayout) object);
	}

	/**
	 * Checks whether the view is the given page object.
	 *
	 * @param view View to check
	 * @param object Page as an Object
	 * @return Whether view and object are the same page
	 */
	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == ((FrameLayout) object);
	}

	/**
	 * Gets amount of rooms thermostat has.
	 *
	 * @return int Room count
	 */
	@Override
	public int getCount()
	{
		return rooms.size();
	}

	/**
	 * This expects PreferencesSyncManager to hold data. Its callers are listeners that exist only
	 * on pages built with a thermostat. When a schedule applies, the scene is marked overridden
	 * and the change is announced and tracked. Otherwise a pending scene change is consumed and
	 * read listeners are notified.
	 */
	protected void handleSceneOverride(View root)
	{
		if (PreferencesSyncManager.getInstance().getData().shouldApplySchedule())
		{
			PreferencesSyncManager.getInstance().getData().markSceneOverridden();

			Toast.makeText(root.getContext(), R.string.schedule_interrupted, Toast.LENGTH_SHORT).show();
			listener.trackEvent("Overrode Scene");
		}
		else if (PreferencesSyncManager.getInstance().getData().consumeSceneChange())
		{
			PreferencesSyncManager.getInstance().notifyReadListeners();
		}
	}

	/**
	 * For example, a room that is not ignored but has a thermostat that is away or off also counts
	 * as away.
	 */
	protected boolean isRoomAway(RoomSettings state)
	{
		// && binds tighter than ||, so an ignored room is away even without a thermostat.
		return state.ignored || thermostat != null && thermostat.isAwayOrOff();
	}

	protected TemperatureMode getUnits()
	{
		// The base reports sensor temperatures as UNBOUNDED; subclasses can override this.
		return TemperatureMode.UNBOUNDED;
	}

	/**
	 * Nothing is logged while syncing is throttled. The home structure must be loaded. For
	 * example, a press at 14:30 in the home's time zone tracks Hour of Day 14, and the device zone
	 * is used when the home has none.
	 */
	protected void logHourOfDay()
	{
		if (RoomPrefsSync.getInstance().isSyncThrottled()) return;

		TimeZoneOption zone = HomeStructureState.getInstance().getData().timeZone;
		Calendar calendar = Calendar.getInstance((zone == null ? TimeZone.getDefault() : zone.zone));
		this.listener.trackEvent(getTitle(), new Pair("Hour of Day", calendar.get(Calendar.HOUR_OF_DAY)));
	}
}
