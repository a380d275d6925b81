/*
 * Lets the user list, add, edit and delete away schedules for the thermostat held by
 * PreferencesSyncManager, using a ViewFlipper with the list on child 0 and the editor on child 1.
 * bindSchedule loads a schedule, or defaults for a new one, into the time pickers and the seven
 * day toggles, then flips to the editor. saveSchedule checks the form, keeps a copy of the old
 * values and writes the form into the schedule. It then either commits the schedule in memory in
 * demo mode or sends a create or update request. cancelEdit uses that copy to roll back a save
 * that has started, and onDestroyView drops the view references and the read listener added in
 * onCreateView.
 */
package com.pelbelia.UI.setup;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.android.volley.Response;
import com.pelbelia.UI.api.RequestFactory;
import com.pelbelia.UI.api.request.AwayScheduleByIdRequest;
import com.pelbelia.UI.api.request.AwayScheduleRequest;
import com.pelbelia.UI.api.request.AwayScheduleUpdateRequest;
import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.core.NetworkManager;
import com.pelbelia.UI.managers.PreferencesSyncManager;
import com.pelbelia.UI.model.AwaySchedule;
import com.pelbelia.UI.model.Thermostat2;
import com.pelbelia.UI.views.TitleMessageDialog;
import com.ecoventsystems.pelbelia.R;

public class AwayScheduleFragment extends BaseFragment {
    /**
     * View ids of the seven day toggles; index i here is index i of dayViews and of
     * AwaySchedule.days.
     */
    private static final int[] dayTitleIds = new int[]{R.id.schedule_repeat_sunday_title, R.id.schedule_repeat_monday_title, R.id.schedule_repeat_tuesday_title, R.id.schedule_repeat_wednesday_title, R.id.schedule_repeat_thursday_title, R.id.schedule_repeat_friday_title, R.id.schedule_repeat_saturday_title};
    /**
     * Labels for the quarter-hour minute spinners; spinner value v stands for minute v * 15, so
     * value 2 shows "30".
     */
    private static final String[] minuteLabels = new String[]{"00", "15", "30", "45"};
    private static final int[] minuteValues = new int[]{0, 15, 30, 45};
    private TimePicker endPicker;
    private NumberPicker endMinutePicker;
    private View deleteButton;
    Thermostat2 thermostat;
    AwaySchedule schedule;
    /**
     * Copy of the schedule's times taken by saveSchedule just before it overwrites them, and put
     * back by cancelEdit while editing is true.
     */
    int savedStartHour;
    int savedStartMinute;
    int savedEndHour;
    int savedEndMinute;
    /**
     * A clone, not the same array, because saveSchedule then writes the new toggle states into
     * schedule.days element by element.
     */
    boolean[] savedDays;
    private ViewFlipper flipper;
    private RecyclerView list;
    private View tutorial;
    private View optInButton;
    private TimePicker startPicker;
    private NumberPicker startMinutePicker;
    CheckedTextView[] dayViews = new CheckedTextView[7];
    /**
     * Set by saveSchedule once it has overwritten the schedule, and cleared by bindSchedule,
     * onCreateFailed and the demo-mode commit; cancelEdit rolls back only while it is true.
     */
    boolean editing = false;
    /**
     * One instance is kept so the removeReadListener call in onDestroyView matches the
     * addReadListener call in onCreateView.
     */
    private Response.Listener stateListener = new VentSelectCallback(this);

    /**
     * The opt-in button is hidden in demo mode and shown otherwise.
     */
    final void hideTutorial() {
        int visibility = View.GONE;
        // Only the tutorial layout has this view; marking the tutorial seen makes the next
        // onCreateView inflate the plain layout.
        if (this.tutorial != null) {
            this.tutorial.setVisibility(View.GONE);
            if (!HubSession.demoMode) {
                visibility = View.VISIBLE;
            }
            this.optInButton.setVisibility(visibility);
            HubSession.getInstance().markAwayTutorialSeen();
        }
    }

    final void refreshList() {
        if (this.list != null) {
            // A new adapter is built over the thermostat's live schedule list on each call, so
            // additions and removals show up; nothing happens once onDestroyView has cleared list.
            this.list.setAdapter(new AwayScheduleAdapter(this, this.thermostat.awaySchedules));
        }
    }

    final void confirmOptIn() {
        // Asks before opting in; only the continue button has a listener, and cancel just
        // dismisses the dialog.
        new TitleMessageDialog(getActivity()).setMessage(R.string.schedules_opt_in_message).setPositiveButton(R.string.button_continue, new SystemRefreshClickListener(this)).setNegativeButton(R.string.button_cancel, null).show();
    }

    void bindSchedule(AwaySchedule toBind) {
        // Any copy from an earlier save no longer applies to the schedule being shown, so
        // cancelEdit must not restore it.
        this.editing = false;
        this.schedule = toBind;
        // A null schedule means a new entry: the form defaults to 9:00 to 17:00 with no days
        // checked and no delete button, and saveSchedule creates the object later.
        if (toBind == null) {
            this.startPicker.setCurrentHour(9);
            if (this.startMinutePicker != null) {
                this.startMinutePicker.setValue(0);
            } else {
                this.startPicker.setCurrentMinute(0);
            }
            this.endPicker.setCurrentHour(17);
            if (this.endMinutePicker != null) {
                this.endMinutePicker.setValue(0);
            } else {
                this.endPicker.setCurrentMinute(0);
            }
            for (int i = 0; i < 7; i++) {
                this.dayViews[i].setChecked(false);
            }
            this.deleteButton.setVisibility(View.GONE);
        } else {
            this.startPicker.setCurrentHour(toBind.startHour);
            if (this.startMinutePicker != null) {
                // Integer division maps the stored minute to a quarter-hour slot; for example, 45
                // becomes value 3, and 20 becomes value 1, which shows "15".
                this.startMinutePicker.setValue(toBind.startMinute / 15);
            } else {
                this.startPicker.setCurrentMinute(toBind.startMinute);
            }
            this.endPicker.setCurrentHour(toBind.endHour);
            if (this.endMinutePicker != null) {
                this.endMinutePicker.setValue(toBind.endMinute / 15);
            } else {
                this.endPicker.setCurrentMinute(toBind.endMinute);
            }
            for (int i = 0; i < 7; i++) {
                this.dayViews[i].setChecked(toBind.days[i]);
            }
            this.deleteButton.setVisibility(View.VISIBLE);
        }
        // Flips to the editor with the forward animations set in onCreateView.
        switchPage(1);
    }

    final void showOptInError() {
        new TitleMessageDialog(getActivity()).setMessage(R.string.error_schedules_opt_in_message).setPositiveButton(R.string.button_ok, null).setNegativeButton(R.string.button_contact_support, new ConfirmDismissListener(this)).show();
    }

    private void saveSchedule() {
        // At least one day must be checked; otherwise a toast is shown, nothing changes and the
        // editor stays open.
        boolean hasDay = false;
        for (int i = 0; i < 7; i++) {
            if (this.dayViews[i].isChecked()) {
                hasDay = true;
                break;
            }
        }
        if (!hasDay) {
            Toast.makeText(getActivity(), R.string.error_away_schedule_no_repeat, Toast.LENGTH_SHORT).show();
            return;
        }
        // A null schedule comes from bindSchedule(null) or from a failed create, and either way
        // this save creates a new entry.
        boolean newEntry = this.schedule == null;
        if (this.schedule == null) {
            this.schedule = new AwaySchedule();
        }
        this.editing = true;
        // The copy is taken before any field is overwritten, so that cancelEdit can restore it;
        // for a new entry it holds the new object's initial values.
        this.savedStartHour = this.schedule.startHour;
        this.savedStartMinute = this.schedule.startMinute;
        this.savedEndHour = this.schedule.endHour;
        this.savedEndMinute = this.schedule.endMinute;
        this.savedDays = this.schedule.days.clone();
        this.schedule.startHour = this.startPicker.getCurrentHour();
        // The spinner value is turned back into minutes, so value 2 gives 30; without the spinner
        // the TimePicker's own minute is used.
        this.schedule.startMinute = this.startMinutePicker == null ? this.startPicker.getCurrentMinute().intValue() : this.startMinutePicker.getValue() * 15;
        this.schedule.endHour = this.endPicker.getCurrentHour();
        this.schedule.endMinute = this.endMinutePicker == null ? this.endPicker.getCurrentMinute().intValue() : this.endMinutePicker.getValue() * 15;
        for (int i = 0; i < 7; i++) {
            this.schedule.days[i] = this.dayViews[i].isChecked();
        }
        // Demo mode commits in memory: a new entry is appended to the thermostat's list, while an
        // edited one has already been changed in place.
        if (HubSession.demoMode) {
            if (newEntry) {
                this.thermostat.awaySchedules.add(this.schedule);
            }
            this.editing = false;
            refreshList();
            showPage(0);
            return;
        }
        PreferencesSyncManager.getInstance().markFetching();
        if (newEntry) {
            // New schedules are sent as enabled; updates keep the flag they already had.
            this.schedule.enabled = true;
            showProgressWithMessage("Adding Schedule...");
            NetworkManager.getInstance().enqueue(RequestFactory.createRequest(new AwayScheduleRequest(this.schedule), new AwayScheduleCallback(this), new AwayScheduleCreateError(this)));
            return;
        }
        showProgressWithMessage("Updating Schedule...");
        NetworkManager.getInstance().enqueue(RequestFactory.createRequest(new AwayScheduleUpdateRequest(this.schedule), new AwayScheduleSaveCallback(this), new AwayScheduleErrorHandler(this)));
    }

    /**
     * Demo mode removes the bound schedule from the in-memory list and returns to the list page.
     * Otherwise preferences are marked as fetching and a by-id request is queued with its own
     * callbacks.
     */
    final void deleteSchedule() {
        if (HubSession.demoMode) {
            this.thermostat.awaySchedules.remove(this.schedule);
            refreshList();
            showPage(0);
            return;
        }
        showProgressWithMessage("Deleting...");
        PreferencesSyncManager.getInstance().markFetching();
        NetworkManager.getInstance().enqueue(RequestFactory.createRequest(new AwayScheduleByIdRequest(this.schedule), new ScheduleDeleteResponse(this), new AwaySchedDeleteCallback(this)));
    }

    /**
     * Going back uses the reverse slide (in from the left, out to the right) for this one flip,
     * then restores the forward animations for the next switchPage; it does nothing once the view
     * is destroyed.
     */
    void showPage(int index) {
        if (this.flipper != null) {
            Activity activity = getActivity();
            this.flipper.setInAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_in_left));
            this.flipper.setOutAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_out_right));
            this.flipper.setDisplayedChild(index);
            this.flipper.setInAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_in_right));
            this.flipper.setOutAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_out_left));
            activity.invalidateOptionsMenu();
        }
    }

    /**
     * Expects flipper to be set and uses whatever animations are installed, which are the forward
     * ones; the options menu is rebuilt after each page change.
     */
    private void switchPage(int page) {
        this.flipper.setDisplayedChild(page);
        getActivity().invalidateOptionsMenu();
    }

    /**
     * True whenever the editor page is showing, whether or not a save is in progress (see
     * editing).
     */
    public boolean isEditing() {
        return this.flipper.getDisplayedChild() == 1;
    }

    public void cancelEdit() {
        // Rolls back only a save that has started and has not been cleared; the days array is
        // replaced by the clone.
        if (this.editing && this.schedule != null) {
            this.schedule.startHour = this.savedStartHour;
            this.schedule.startMinute = this.savedStartMinute;
            this.schedule.endHour = this.savedEndHour;
            this.schedule.endMinute = this.savedEndMinute;
            this.schedule.days = this.savedDays;
        }
        showPage(0);
    }

    /**
     * A failed create leaves the form as entered; the next save creates a new schedule again.
     */
    final void onCreateFailed() {
        dismissProgress();
        this.editing = false;
        this.schedule = null;
    }

    /**
     * Hides any tutorial and opens an empty editor, because bindSchedule(null) flips to page 1.
     */
    public void reset() {
        hideTutorial();
        bindSchedule(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        // The tutorial layout is used until the tutorial is marked seen; tutorial is null-checked
        // here and in hideTutorial because the other layout may not contain it.
        View fragmentView = inflater.inflate(HubSession.getInstance().hasSeenAwayTutorial() ? R.layout.fragment_away_schedule : R.layout.fragment_away_schedule_with_tutorial, group, false);
        this.thermostat = PreferencesSyncManager.getInstance().getData();
        Activity activity = getActivity();
        this.flipper = (ViewFlipper) fragmentView.findViewById(R.id.schedule_flipper);
        // Forward animations are the default; showPage swaps them only for its own flip.
        this.flipper.setInAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_in_right));
        this.flipper.setOutAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_out_left));
        this.list = (RecyclerView) fragmentView.findViewById(R.id.recycler);
        this.list.setLayoutManager(new LinearLayoutManager(activity));
        this.optInButton = fragmentView.findViewById(R.id.schedules_opt_in_button);
        this.startPicker = (TimePicker) fragmentView.findViewById(R.id.schedule_start_picker);
        this.endPicker = (TimePicker) fragmentView.findViewById(R.id.schedule_end_picker);
        this.deleteButton = fragmentView.findViewById(R.id.schedule_delete);
        this.tutorial = fragmentView.findViewById(R.id.schedule_tutorial);
        if (this.tutorial != null) {
            ActionClickListener actionListener = new ActionClickListener(this);
            this.tutorial.setOnClickListener(actionListener);
            fragmentView.findViewById(R.id.schedule_tutorial_light_veil).setOnClickListener(actionListener);
            // The opt-in button stays hidden while the tutorial is shown, and hideTutorial reveals
            // it.
            this.optInButton.setVisibility(View.GONE);
            // For vents-only thermostats, the tutorial's dismiss button is anchored to the
            // bottom-right corner.
            if (this.thermostat.isVentsOnly()) {
                ImageView dismissButton = (ImageView) fragmentView.findViewById(R.id.schedule_tutorial_dismiss);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) dismissButton.getLayoutParams();
                params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                dismissButton.setLayoutParams(params);
            }
        }
        // Limit the platform minute spinners to quarter-hour steps
        View startMin = this.startPicker.findViewById(Resources.getSystem().getIdentifier("minute", "id", "android"));
        // The lookup gives a NumberPicker only when the platform TimePicker uses spinner widgets;
        // otherwise the minute picker fields stay null and every read and write falls back to
        // whole minutes on the TimePicker.
        if (startMin instanceof NumberPicker) {
            this.startMinutePicker = (NumberPicker) startMin;
            this.startMinutePicker.setMinValue(0);
            // Range 0 to 3 with four labels, one per quarter hour.
            this.startMinutePicker.setMaxValue(3);
            this.startMinutePicker.setDisplayedValues(minuteLabels);
        }
        View endMin = this.endPicker.findViewById(Resources.getSystem().getIdentifier("minute", "id", "android"));
        if (endMin instanceof NumberPicker) {
            this.endMinutePicker = (NumberPicker) endMin;
            this.endMinutePicker.setMinValue(0);
            this.endMinutePicker.setMaxValue(3);
            this.endMinutePicker.setDisplayedValues(minuteLabels);
        }
        for (int i = 0; i < 7; i++) {
            this.dayViews[i] = (CheckedTextView) fragmentView.findViewById(dayTitleIds[i]);
            this.dayViews[i].setOnClickListener(new ToggleClickListener(this, i));
        }
        this.deleteButton.setOnClickListener(new DetailClickListener(this));
        this.optInButton.setOnClickListener(new SimpleClickListener(this));
        // In demo mode one sample schedule is added if the list is empty, and no request is made.
        if (HubSession.demoMode) {
            this.optInButton.setVisibility(View.GONE);
            if (this.thermostat.awaySchedules.isEmpty()) {
                // The days array checks indices 1 to 5 and leaves 0 and 6 unchecked.
                this.thermostat.awaySchedules.add(new AwaySchedule(1L, false, 9, 0, 17, 0, new boolean[]{false, true, true, true, true, true, false}));
            }
            refreshList();
        } else {
            PreferencesSyncManager.getInstance().addReadListener(this.stateListener);
            // A missing or non-local thermostat triggers a refresh whose result goes to
            // stateListener; a local one is listed at once.
            if (this.thermostat == null || !this.thermostat.isLocal()) {
                PreferencesSyncManager.getInstance().refreshWithDefaults();
            } else {
                refreshList();
            }
        }
        return fragmentView;
    }

    public boolean saveIfEditing() {
        // Saves only from the editor page and then returns true, even when saveSchedule stops at
        // the no-day check; on the list page it does nothing and returns false.
        switch (this.flipper.getDisplayedChild()) {
            case 1:
                saveSchedule();
                return true;
            default:
                return false;
        }
    }

    /**
     * True only on the list page.
     */
    public boolean isReady() {
        return this.flipper.getDisplayedChild() == 0;
    }

    @Override
    public void onDestroyView() {
        // With the views gone, later calls to refreshList and showPage skip their work; the
        // listener is removed even in demo mode, where it was never added.
        this.flipper = null;
        this.list = null;
        PreferencesSyncManager.getInstance().removeReadListener(this.stateListener);
        super.onDestroyView();
    }
}
