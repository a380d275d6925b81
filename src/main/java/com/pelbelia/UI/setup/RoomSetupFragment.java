/*
 * Collects a new room's floor, name, type and zone, then creates the room: locally in demo mode,
 * or through a network request whose callbacks finish the job. onCreateView wires the widgets, and
 * the small listener classes call back into goToPage, submitName and submitRoom. Fields are
 * package-private so those classes and the request callbacks can read and change them. setListener
 * must be called before any submission, because both the demo path and the success callback report
 * the new room id through listener.
 */
package com.pelbelia.UI.setup;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.util.List;

import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.api.CreateRoomRequest;
import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.core.NetworkManager;
import com.pelbelia.UI.managers.HomeStructureState;
import com.pelbelia.UI.model.Room;
import com.pelbelia.UI.model.Thermostat;

/**
 * Room setup across flipper pages: 0 floor, 1 name and type, 2 zone choice.
 */
public class RoomSetupFragment extends ConnectionAwareFragment {
    /**
     * Receives the id of the created room; it must be set before submitRoom runs, or the call
     * fails with a null pointer.
     */
    TimeUpdateListener listener;
    private ViewFlipper flipper;
    /**
     * Also read by RoomCreatedCallback to remember the chosen floor index.
     */
    NumberPicker floorPicker;
    /**
     * Floor labels shown in the picker; the label at the picker's index, not the index, is sent in
     * the create request.
     */
    private String[] floorChoices;
    ImageView roomImage;
    EditText nameField;
    /**
     * Stays null until one is chosen. It is set automatically only when exactly one zone exists,
     * and submitRoom refuses to run while it is null.
     */
    Thermostat zone;
    Room room;
    /**
     * Sent as the room type when no type button is tapped; RoomTypeClickListener replaces it with
     * the tapped button's label.
     */
    String roomType = "Other";

    public void setListener(TimeUpdateListener timeUpdateListener) {
        this.listener = timeUpdateListener;
    }

    /**
     * Returns true when the back press was used to step back a page, and false on page 0 so the
     * caller handles it.
     */
    public boolean onBackPressed() {
        trackEvent("Tapped Back");
        switch (this.flipper.getDisplayedChild()) {
            case 1:
                // Page 1 hides the keyboard and then deliberately falls through into the page 2
                // case, so both step back one page.
                hideKeyboard();
            case 2:
                showPageAnimated(this.flipper.getDisplayedChild() - 1);
                return true;
            default:
                return false;
        }
    }

    // Lets the page listeners switch pages while showPage stays private
    static void goToPage(RoomSetupFragment fragment, int page) {
        fragment.showPage(page);
    }

    private void showPage(int page) {
        this.flipper.setDisplayedChild(page);
    }

    /**
     * Uses the reverse slide for a backward move, then restores the forward animations so later
     * showPage calls still slide forward.
     */
    private void showPageAnimated(int page) {
        FragmentActivity activity = getActivity();
        this.flipper.setInAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_in_left));
        this.flipper.setOutAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_out_right));
        this.flipper.setDisplayedChild(page);
        this.flipper.setInAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_in_right));
        this.flipper.setOutAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_out_left));
    }

    /**
     * Needs nameField from onCreateView, since its window token names the window whose keyboard is
     * hidden.
     */
    private void hideKeyboard() {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.nameField.getWindowToken(), 0);
    }

    final void submitName() {
        // The name is trimmed first, so a name of only spaces counts as empty and shows the error
        // toast.
        if (TextUtils.isEmpty(this.nameField.getText().toString().trim())) {
            Toast.makeText(getActivity(), R.string.room_error_name, Toast.LENGTH_SHORT).show();
        } else {
            hideKeyboard();
            showPage(2);
        }
    }

    /**
     * Validation is ordered: a missing zone is reported first, then an empty name.
     */
    final void submitRoom() {
        if (this.zone == null) {
            Toast.makeText(getActivity(), R.string.room_error_zone, Toast.LENGTH_SHORT).show();
            return;
        }
        String name = this.nameField.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(getActivity(), R.string.room_error_name, Toast.LENGTH_SHORT).show();
        } else if (HubSession.demoMode) {
            hideKeyboard();
            this.room = new Room(name);
            this.room.systemId = this.zone.id;
            this.room.setType(this.roomType);
            HomeStructureState.getInstance().getData().addRoom(this.room);
            this.listener.onRoomCreated(this.room.getId());
        } else {
            hideKeyboard();
            // The home data is marked as fetching before the request; each callback then closes
            // that state, by finishFetch or by onFetchError.
            HomeStructureState.getInstance().markFetching();
            showProgressWithMessage("Creating Room...");
            NetworkManager.getInstance().enqueue(new CreateRoomRequest(HubSession.getInstance().getApiUrl(), name, this.zone.id, this.floorChoices[this.floorPicker.getValue()], this.roomType, new RoomCreatedCallback(this), new RoomCreateErrorCallback(this)));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_room_setup, container, false);
        List zones = HomeStructureState.getInstance().getData().getZones();
        FragmentActivity activity = getActivity();
        this.flipper = (ViewFlipper) view.findViewById(R.id.room_setup_flipper);
        this.flipper.setInAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_in_right));
        this.flipper.setOutAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_out_left));
        this.floorPicker = (NumberPicker) view.findViewById(R.id.setup_room_floor_picker);
        LinearLayout typeList = (LinearLayout) view.findViewById(R.id.setup_room_type);
        this.roomImage = (ImageView) view.findViewById(R.id.room_image);
        this.nameField = (EditText) view.findViewById(R.id.room_name);
        ((TextView) view.findViewById(R.id.setup_room_floor_contents)).setText(R.string.setup_room_floor_contents);
        this.floorChoices = getResources().getStringArray(R.array.room_floor_choices);
        this.floorPicker.setMinValue(0);
        // The picker range matches the label array. Example: five labels give values 0 to 4.
        this.floorPicker.setMaxValue(this.floorChoices.length - 1);
        // A remembered index outside the range falls back to the second-to-last label. Example:
        // with five labels an index of 7 becomes 3.
        if (Room.lastFloorIndex < 0 || Room.lastFloorIndex >= this.floorChoices.length) {
            Room.lastFloorIndex = this.floorChoices.length - 2;
        }
        this.floorPicker.setValue(Room.lastFloorIndex);
        this.floorPicker.setDisplayedValues(this.floorChoices);
        String[] roomTypes = getResources().getStringArray(R.array.room_type);
        for (int i = 0; i < roomTypes.length; i++) {
            View typeRow = inflater.inflate(R.layout.row_room_type, typeList, false);
            Button button = (Button) typeRow.findViewById(R.id.room_type_button);
            // Icons are taken by the same index as the type labels, so roomIcons needs at least as
            // many entries as the room_type array.
            int drawableRes = Room.roomIcons[i];
            button.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
            button.setText(roomTypes[i]);
            button.setOnClickListener(new RoomTypeClickListener(this, drawableRes));
            // Zero width with weight 1 shares the row's width equally among the type buttons.
            typeList.addView(typeRow, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
        }
        Button typeButton = (Button) view.findViewById(R.id.setup_room_type_button);
        // Also true when there are no zones, so the type button then submits directly, and
        // submitRoom reports the missing zone.
        boolean singleZone = zones.size() <= 1;
        if (zones.isEmpty()) {
            // With no zones the home data is refreshed, and zone stays null.
            HomeStructureState.getInstance().refreshWithDefaults();
        } else if (singleZone) {
            this.zone = (Thermostat) zones.get(0);
            typeButton.setText(R.string.action_add_room);
        } else {
            typeButton.setText(R.string.button_next);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.setup_room_thermostat_list);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // With several zones the user picks one from this list before submitting.
            recyclerView.setAdapter(new FanListAdapter(this, zones));
        }
        view.findViewById(R.id.setup_room_floor_button).setOnClickListener(new FloorClickListener2(this));
        View.OnClickListener submitClickListener = new SubmitClickListener2(this);
        // With one zone or none, the name page's button creates the room directly; otherwise it
        // leads to the zone page.
        typeButton.setOnClickListener(singleZone ? submitClickListener : new NameClickListener(this));
        view.findViewById(R.id.setup_room_button).setOnClickListener(submitClickListener);
        // With one zone the keyboard action is Done, otherwise Next, matching the button above.
        this.nameField.setImeOptions(singleZone ? EditorInfo.IME_ACTION_DONE : EditorInfo.IME_ACTION_NEXT);
        this.nameField.setOnEditorActionListener(new NameEditorActionListener(this));
        return view;
    }
}
