/*
 * Builds the hub settings screen and keeps it in step with incoming data. onCreateView reads the
 * current preference data (system) and home data, wires each row to a small listener class holding
 * a back reference to this fragment, and registers two read listeners that push new home or system
 * data back in; onDestroyView removes them. Mode or fan rows are rebuilt from the home's zones on
 * each resume and home update. Many helpers are package-private because those listener classes
 * call them, and several views are null outside the view lifecycle, hence the null checks.
 */
package com.pelbelia.UI.setup;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.pelbelia.UI.activities.ThermostatSetupActivity;
import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.managers.HomeStructureState;
import com.pelbelia.UI.managers.PreferencesSyncManager;
import com.pelbelia.UI.model.Home;
import com.pelbelia.UI.model.Settings;
import com.pelbelia.UI.model.Thermostat;
import com.pelbelia.UI.model.Thermostat2;
import com.pelbelia.UI.model.ThermostatSetpoint;
import com.pelbelia.UI.model.TimeZoneOption;
import com.pelbelia.UI.views.TemperatureRangeController;
import com.pelbelia.UI.views.TitleMessageDialog;
import com.ecoventsystems.pelbelia.R;

import java.util.List;

/**
 * Settings screen for the hub: thermostat mode or fan rows, time zone, setup entry points, the
 * vacant room range and app update prompt. Views are bound in onCreateView and released in onDestroyView().
 */
public class SettingsFragment extends BaseFragment
{
	private TextView modeCategoryTitle;
	private View modeCategoryDivider;
	private LinearLayout modeList;

	private View temperatureRange;
	private View temperatureRangeDivider;

	private View updateAppRow;
	private View updateAppDivider;

	/**
	 * Latest home data; may be null until the home read listener delivers it. ThermostatCallback2
	 * and TimeZoneClickListener replace it.
	 */
	Home home;
	/**
	 * Preference data used to look up each thermostat's stored mode and fan; set in onCreateView
	 * and replaced by SystemCallback.
	 */
	Thermostat2 system;
	SwitchCompat temperatureSwitch;
	TextView timeZoneSummary;
	TextView thermostatOnlyTitle;

	/**
	 * Controls the vacant room range; onDestroyView resets and nulls it, and updateVacantRange
	 * dereferences it without a check, so saves must run while the view exists.
	 */
	TemperatureRangeController roomRangeView;


	private View replaceSetupRow;

	/**
	 * Held as fields so onDestroyView can remove the same instances it registered.
	 */
	private Response.Listener homeListener = new ThermostatCallback2(this);
	private Response.Listener systemListener = new SystemCallback(this);

	/**
	 * Shows the replace thermostat row only when the home reports connected devices; does nothing
	 * before the view exists or before home data has loaded.
	 */
	final void refreshReplaceSetupVisibility()
	{
		if ((replaceSetupRow != null) && (home != null)) {
			boolean hasConnectedDevices = home.hasConnectedDevices();
			replaceSetupRow.setVisibility(hasConnectedDevices ? View.VISIBLE : View.GONE);
		}
	}

	final void updateThermostatOnlyViews()
	{
		if (thermostatOnlyTitle != null) {
			// With no system loaded the title falls back to the plain thermostat-only text.
			if ((this.system != null) && (this.system.isDisabled())) {
				thermostatOnlyTitle.setText(R.string.settings_thermostat_only_disable_title);
			}
			else {
				thermostatOnlyTitle.setText(R.string.settings_thermostat_only_title);
			}
		}

		if (this.modeCategoryTitle != null && this.modeCategoryDivider != null && this.modeList != null) {
			if (this.system.isDisabled()) {
				this.modeCategoryTitle.setVisibility(View.GONE);
				this.modeCategoryDivider.setVisibility(View.GONE);
				this.modeList.setVisibility(View.GONE);
			} else {
				this.modeCategoryTitle.setVisibility(View.VISIBLE);
				this.modeCategoryDivider.setVisibility(View.VISIBLE);
				this.modeList.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Compares the installed versionCode with the latest Android version the session reports and
	 * shows the update row and divider only when the app is older, e.g. installed 41 against
	 * latest 42 shows them; returns whether it did. If the package lookup fails the row is hidden,
	 * and with no views it returns false.
	 */
	final boolean showUpdateIfNeeded()
	{
		boolean needsUpdate = false;
		if ((updateAppRow != null) && updateAppDivider != null) {
			try {
				PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
				if (pInfo.versionCode < HubSession.getInstance().getLatestAndroidVersion()) {
					updateAppRow.setVisibility(View.VISIBLE);
					updateAppDivider.setVisibility(View.VISIBLE);
					needsUpdate = true;
				}
				else {
					updateAppRow.setVisibility(View.GONE);
					updateAppDivider.setVisibility(View.GONE);
				}
			}
			catch (PackageManager.NameNotFoundException nnf) {
				updateAppRow.setVisibility(View.GONE);
				updateAppDivider.setVisibility(View.GONE);
			}
		}

		return needsUpdate;
	}

	/**
	 * Gate for every settings change: demo mode shows a short toast, and an invalid session token
	 * shows a dialog worded for contractor or homeowner mode; returns true only when neither
	 * applies.
	 */
	final boolean canChangeSettings()
	{
		if (HubSession.demoMode) {
			Toast.makeText(getActivity(), R.string.error_settings_demo, Toast.LENGTH_SHORT).show();
			return false;
		}

		if (!HubSession.getInstance().isTokenValid()) {
			int message = HubSession.getInstance().isContractorMode() ?
					R.string.error_settings_remote_contractor :
					R.string.error_settings_remote_homeowner;
			new TitleMessageDialog(getActivity())
					.setMessage(message)
					.setPositiveButton(R.string.button_ok, null)
					.setCancelable(true)
					.show();

			return false;
		}
		return true;
	}

	private RadioGroup.OnCheckedChangeListener createModeListener(Thermostat thermostat)
	{
		return new ThermostatModeListener(this, thermostat);
	}

	/**
	 * Sets the switch from the stored fan preference with its listener detached, so setChecked
	 * doesn't fire FanSwitchListener and send a request; only a stored "on" checks it, and
	 * anything else or no preference leaves it off.
	 */
	private void bindFanSwitch(Thermostat thermostat, SwitchCompat fanSwitch)
	{
		fanSwitch.setOnCheckedChangeListener(null);
		ThermostatSetpoint pref = this.system.findThermostatPref(thermostat.thermostatInfo.id);
		boolean fanOn = pref != null && "on".equals(pref.fanDisplay);
		fanSwitch.setChecked(fanOn);
		fanSwitch.setOnCheckedChangeListener(createFanListener(thermostat));
	}

	/**
	 * Mirrors the stored mode into the radio group with its listener detached, so the programmatic
	 * check opens no confirmation dialog. Unknown modes or a missing preference clear the
	 * selection. The mode dialog's cancel paths also use this to undo the user's pick.
	 */
	void bindModeGroup(Thermostat thermostat, RadioGroup group)
	{
		group.setOnCheckedChangeListener(null);
		ThermostatSetpoint pref = this.system.findThermostatPref(thermostat.thermostatInfo.id);
		if (pref != null) {
			if ("off".equals(pref.modeDisplay)) {
				group.check(R.id.thermostat_mode_off);
			}
			else if ("cool".equals(pref.modeDisplay)) {
				group.check(R.id.thermostat_mode_cool);
			}
			else if ("heat".equals(pref.modeDisplay)) {
				group.check(R.id.thermostat_mode_heat);
			}
			else {
				group.clearCheck();
			}
		}
		else {
			group.clearCheck();
		}
		group.setOnCheckedChangeListener(createModeListener(thermostat));
	}

	/**
	 * Starts thermostat setup with extras marking the launch as from settings and whether it
	 * replaces an existing thermostat, animating the toolbar as a shared element.
	 */
	void openThermostatSetup(boolean isReplacementThermostat)
	{
		Activity activity = getActivity();
		Intent intent = new Intent(activity, ThermostatSetupActivity.class);
		intent.putExtra("from_settings", true);
		intent.putExtra("isReplacement", isReplacementThermostat);
		String transitionName = getString(R.string.transition_toolbar);
		ActivityOptionsCompat transitionActivityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, activity.findViewById(R.id.toolbar), transitionName);
		ActivityCompat.startActivity(activity, intent, transitionActivityOptions.toBundle());
	}

	private CompoundButton.OnCheckedChangeListener createFanListener(Thermostat thermostat)
	{
		return new FanSwitchListener(this, thermostat);
	}

	/**
	 * Rebuilds the rows from scratch for each zone: a mode radio row when the system is vents
	 * only, otherwise a fan switch row. Does nothing while the view isn't created.
	 */
	final void refreshThermostatRows()
	{
		if (modeList != null) {
			modeList.removeAllViews();

			// The section title follows the same vents-only choice as the row type.
			modeCategoryTitle.setText(this.system.isVentsOnly() ? R.string.settings_thermostat_mode_category_title : R.string.settings_thermostat_fan_category_title);
			List<Thermostat> thermostats = HomeStructureState.getInstance().getData().getZones();
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			for (Thermostat thermostat : thermostats) {
				// Zones without thermostat info get no row.
				if (thermostat.thermostatInfo != null) {
					if (this.system.isVentsOnly()) {
						View row = inflater.inflate(R.layout.row_settings_thermostat_mode, this.modeList, false);
						((TextView) row.findViewById(R.id.thermostat_mode_title)).setText(thermostat.toString());
						RadioGroup group = (RadioGroup) row.findViewById(R.id.thermostat_mode_radio_group);
						bindModeGroup(thermostat, group);
						// bindModeGroup has already attached a listener; this replaces it with a
						// fresh one of the same kind, as the fan branch does below.
						group.setOnCheckedChangeListener(createModeListener(thermostat));
						this.modeList.addView(row);
					} else {
						View row = inflater.inflate(R.layout.row_settings_thermostat_fan, this.modeList, false);
						((TextView) row.findViewById(R.id.thermostat_fan_title)).setText(thermostat.toString());
						SwitchCompat fanSwitch = (SwitchCompat) row.findViewById(R.id.thermostat_fan_switch);
						bindFanSwitch(thermostat, fanSwitch);
						fanSwitch.setOnCheckedChangeListener(createFanListener(thermostat));
						this.modeList.addView(row);
					}
				}
			}
		}
	}

	/**
	 * Saves the vacant range only when the controller holds an unsaved change. With saveAndFinish
	 * true the activity finishes at once when nothing changed, or after a successful save; a
	 * failure then offers retry or exit through VacantRangeSaveError. With false, a failure only
	 * shows a toast.
	 */
	void updateVacantRange(boolean saveAndFinish)
	{
		if (!this.roomRangeView.hasPendingChange()) {
			if (saveAndFinish) {
				getActivity().finish();
			}
			return;
		}

		// The save callback or the error handler dismisses this progress.
		showProgressWithMessage("Updating Vacant Room Temperature Range...");
		this.roomRangeView.applySetpoints(
				this,
				new VacantRangeSaveCallback(this, saveAndFinish),
				new VacantRangeSaveError(this, saveAndFinish));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View mainView = inflater.inflate(R.layout.fragment_settings, container, false);

		// The visibility checks below read system directly, so preference data must already be
		// loaded when the view is created.
		this.system = PreferencesSyncManager.getInstance().getData();

		this.modeCategoryTitle = (TextView) mainView.findViewById(R.id.settings_thermostat_mode_category_title);
		this.modeCategoryDivider = mainView.findViewById(R.id.settings_thermostat_mode_category_divider);
		this.modeList = (LinearLayout) mainView.findViewById(R.id.settings_thermostat_mode_list);

		temperatureRange = mainView.findViewById(R.id.settings_temperature_range);
		temperatureRangeDivider = mainView.findViewById(R.id.settings_temperature_range_divider);
		roomRangeView = new TemperatureRangeController(mainView);

		// Vents-only systems hide the vacant range controls.
		if (this.system.isVentsOnly()) {
			temperatureRange.setVisibility(View.GONE);
			temperatureRangeDivider.setVisibility(View.GONE);
		}

		// Same rule as updateThermostatOnlyViews, applied here before the title view is found.
		if (this.system.isDisabled()) {
			this.modeCategoryTitle.setVisibility(View.GONE);
			this.modeCategoryDivider.setVisibility(View.GONE);
			this.modeList.setVisibility(View.GONE);
		} else {
			this.modeCategoryTitle.setVisibility(View.VISIBLE);
			this.modeCategoryDivider.setVisibility(View.VISIBLE);
			this.modeList.setVisibility(View.VISIBLE);
		}

		// home may still be null here; the time zone summary stays blank until the
		// home data arrives.
		home = HomeStructureState.getInstance().getData();
		timeZoneSummary = (TextView) mainView.findViewById(R.id.settings_time_zone_summary);
		TimeZoneOption timeZone = (home == null) ? null : home.timeZone;
		if (timeZone != null) {
			timeZoneSummary.setText(timeZone.toString());
		}
		mainView.findViewById(R.id.settings_time_zone).setOnClickListener(new TimeZoneClickListener(this));

		thermostatOnlyTitle = (TextView) mainView.findViewById(R.id.settings_thermostat_only_title);
		// Runs after thermostatOnlyTitle is found so the title is right on first display.
		updateThermostatOnlyViews();
		mainView.findViewById(R.id.settings_thermostat_only).setOnClickListener(
				new EnableControlClickListener(this));
		mainView.findViewById(R.id.settings_thermostat_setup).setOnClickListener(new ThermostatSetupClickListener(this));

		replaceSetupRow = mainView.findViewById(R.id.settings_thermostat_replace_setup);
		// This row's visibility is only adjusted by refreshReplaceSetupVisibility when the home
		// listener fires.
		replaceSetupRow.setOnClickListener(new ReplaceThermostatClickListener(this));

		mainView.findViewById(R.id.settings_room_setup).setOnClickListener(new RoomSetupClickListener(this));

		this.temperatureSwitch = (SwitchCompat) mainView.findViewById(R.id.settings_switch_temperature);
		this.temperatureSwitch.setSwitchPadding(10);
		// The switch starts from the stored Celsius setting, and its listener is attached
		// afterwards so this initial setChecked triggers no change handling.
		this.temperatureSwitch.setChecked(Settings.getInstance().isCelsius());
		this.temperatureSwitch.setOnCheckedChangeListener(new ControlCheckedChangeListener(this));
		mainView.findViewById(R.id.settings_switch_temperature_disabled).setOnClickListener(new ForgetHubClickListener(this));
		// Tapping the enabled label only checks the switch, which then goes through
		// ControlCheckedChangeListener.
		mainView.findViewById(R.id.settings_switch_temperature_enabled).setOnClickListener(new TemperatureEnableClickListener(this));


		this.updateAppRow = mainView.findViewById(R.id.settings_update_app);
		this.updateAppDivider = mainView.findViewById(R.id.settings_update_app_divider);
		this.updateAppRow.setOnClickListener(new UpdateAppClickListener(this));

		View factoryReset = mainView.findViewById(R.id.settings_factory_reset);
		// Demo mode hides the factory reset row; canChangeSettings would refuse the click there
		// anyway.
		if (HubSession.demoMode) {
			factoryReset.setVisibility(View.GONE);
			mainView.findViewById(R.id.settings_factory_reset_divider).setVisibility(View.GONE);
		}
		factoryReset.setOnClickListener(new FactoryResetClickListener(this));


		// Both listeners must be removed in onDestroyView(), or the managers keep calling into a destroyed
		// view.
		HomeStructureState.getInstance().addReadListener(this.homeListener);
		PreferencesSyncManager.getInstance().addReadListener(this.systemListener);

		// If the cached latest version doesn't already call for an update, fetch version info and
		// check again when it arrives.
		if (!showUpdateIfNeeded()) {
			HubSession.getInstance().fetchVersionInfo(new SettingsRefreshCallback(this));
		}

		if (HubSession.getInstance().isContractorMode()) {
			TextView title = (TextView) mainView.findViewById(R.id.settings_edit_system_category_title);
			title.setText(R.string.settings_edit_system_category_title_contractor);
		}

		return mainView;
	}

	/**
	 * Back press tries to save the vacant range and finish; returning true marks the press as
	 * handled, leaving finishing to updateVacantRange or its callbacks.
	 */
	public boolean onBackPressed()
	{
		updateVacantRange(true);
		return true;
	}

	@Override
	public void onResume()
	{
		// Rows are rebuilt on each resume so they pick up preference or zone data changed while
		// the fragment was paused.
		refreshThermostatRows();
		super.onResume();
	}

	@Override
	public void onDestroyView()
	{
		// Clearing these makes the helpers' null checks skip work for callbacks that arrive after
		// the view is gone.
		this.updateAppRow = null;
		this.updateAppDivider = null;
		this.replaceSetupRow = null;
		this.thermostatOnlyTitle = null;
		if (this.roomRangeView != null) {
			this.roomRangeView.reset();
		}
		this.roomRangeView = null;

		HomeStructureState.getInstance().removeReadListener(this.homeListener);
		PreferencesSyncManager.getInstance().removeReadListener(this.systemListener);

		super.onDestroyView();
	}
}
