/*
 * Edits one room of the shared home structure: its name, type and floor, its sensors and vents,
 * and its deletion. The room is found by the id that newInstance puts in the arguments, and the
 * dialog and click listeners call back into updateRoom, deleteRoom and checkCanEdit. In demo mode
 * each change is applied to local data at once. Otherwise HomeStructureState is marked fetching, a
 * request is queued, and its handlers finish the change and dismiss the progress. The device list
 * is rebuilt from fresh structure data on every resume.
 */
package com.pelbelia.UI.setup;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.api.DeleteRoomRequest;
import com.pelbelia.UI.api.RequestFactory;
import com.pelbelia.UI.api.request.RoomRequest;
import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.core.NetworkManager;
import com.pelbelia.UI.managers.HomeStructureState;
import com.pelbelia.UI.model.Home;
import com.pelbelia.UI.model.Room;
import com.pelbelia.UI.model.Sensor;
import com.pelbelia.UI.model.Vent;
import com.pelbelia.UI.views.TitleMessageDialog;

import java.util.List;
import java.util.Locale;

public class RoomEditFragment extends BaseFragment {

    /**
     * These show the room's current values; in demo mode, updateRoom rewrites them directly.
     */
    TextView nameText,floorText,typeText;
    ImageView typeIcon;
    /**
     * Holds one inflated row per sensor and vent; populateDevices empties and refills it, and it
     * is nulled when the view is destroyed.
     */
    private LinearLayout devicesContainer;
    private View addSensorButton,devicesSection;

    /**
     * Kept from the arguments, and -1 when the id is absent, so populateDevices can look the room
     * up again.
     */
    long roomId;
    /**
     * Replaced by a fresh lookup on every resume, so listeners read the room object from the
     * latest lookup.
     */
    Room room;
    /**
     * Receives add-device requests, false from the add-sensor button and true from add-vent; it is
     * set through setRoomListener.
     */
    RoomStateListener roomListener;
 
    /**
     * Demo mode removes the room locally, toasts and closes the activity at once; otherwise a
     * delete request for the room's id goes to the session's API url.
     */
    final void deleteRoom()
    {
        if (HubSession.demoMode)
        {
            HomeStructureState.getInstance().getData().removeRoom(room);
            Toast.makeText(getActivity(), String.format(Locale.US, "%s deleted.", room.toString()), Toast.LENGTH_SHORT).show();
            getActivity().finish();
        }
        else
        {
            // The progress shown here is dismissed by DeleteResponseHandler or DeleteErrorHandler,
            // which also end the fetching state begun here: a structure read answered meanwhile
            // must not bring the room back.
            showProgressWithMessage("Deleting...");
            HomeStructureState.getInstance().markFetching();

            NetworkManager.getInstance().enqueue(new DeleteRoomRequest(HubSession.getInstance().getApiUrl(),
                                                                       room.getId(),
                                                                       new DeleteResponseHandler(this),
                                                                       new DeleteErrorHandler(this)));
        }
    }

    /**
     * Gate used by the add-sensor, add-vent and delete buttons: it returns true only outside demo
     * mode with a valid session token. On false the user has already been told why, by a toast in
     * demo mode or by a dialog worded for contractor or homeowner.
     */
    final boolean checkCanEdit()
    {
        boolean canEdit = false;
        if (HubSession.demoMode)
        {
            Toast.makeText(getActivity(), R.string.error_settings_demo, Toast.LENGTH_SHORT).show();
        }
        else if (!HubSession.getInstance().isTokenValid())
        {
            new TitleMessageDialog(getActivity())
                    .setMessage(HubSession.getInstance().isContractorMode() ? R.string.error_settings_remote_contractor : R.string.error_settings_remote_homeowner)
                    .setPositiveButton(R.string.button_ok, null)
                    .setCancelable(true)
                    .show();
        }
        else
        {
            canEdit = true;
        }

        return canEdit;
    }

    /**
     * Stores the room id under "id", which onCreateView reads back with -1 as the default.
     */
    public static RoomEditFragment newInstance(long id) {

        RoomEditFragment fragment = new RoomEditFragment();
        Bundle args = new Bundle();

        args.putLong("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    private void resetDevicePanel()
    {

    }

    /**
     * Rebuilds the device rows from current structure data, clearing old rows first so repeated
     * resumes don't stack duplicates. Sensors come before vents, and each row shows the device
     * type, its text and a disconnect button bound to that device.
     */
    private void populateDevices()
    {
        devicesContainer.removeAllViews();

        // Looked up again rather than reused, so changes made while the fragment was paused are
        // picked up.
        room = HomeStructureState.getInstance().getData().findRoomById(roomId);
        if (room == null) {
            // A room deleted elsewhere has nothing left to edit, so the editor closes.
            getActivity().finish();
            return;
        }
        List<Sensor> sensors = room.getSensors();
        List<Vent> vents = room.getVents();

        // For example, no sensors and no vents hides the section, while a single vent keeps it
        // visible.
        devicesSection.setVisibility(sensors.isEmpty() && vents.isEmpty() ? View.GONE : View.VISIBLE);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (Sensor sensor : sensors) {
            View view = inflater.inflate(R.layout.row_room_device, devicesContainer, false);

            ((TextView)view.findViewById(R.id.device_type)).setText(R.string.device_type_sensor);
            ((TextView)view.findViewById(R.id.device_serial_number)).setText(sensor.toString());
            view.findViewById(R.id.device_disconnect_button).setOnClickListener(new SensorDeleteClickListener(this,sensor));

            devicesContainer.addView(view);
        }
        for (Vent vent : vents) {
            View view = inflater.inflate(R.layout.row_room_device, devicesContainer, false);

            ((TextView)view.findViewById(R.id.device_type)).setText(R.string.device_type_vent);
            ((TextView)view.findViewById(R.id.device_serial_number)).setText(vent.toString());
            view.findViewById(R.id.device_disconnect_button).setOnClickListener(new VentDeleteClickListener(this,vent));

            devicesContainer.addView(view);
        }
    }

    /**
     * An empty value is ignored.
     */
    void updateRoom(String key, String value)
    {
        if (!TextUtils.isEmpty(value))
        {
            // Progress shows in both branches: demo mode dismisses it right after the local
            // change, and on failure RenameErrorHandler dismisses it.
            showProgressWithMessage("Updating...");
            if (HubSession.demoMode)
            {
                // A key other than name, type or floor changes nothing locally.
                if ("name".equals(key))
                {
                    this.room.setName(value);
                    nameText.setText(value);
                }
                else if ("type".equals(key))
                {
                    this.room.setType(value);
                    typeText.setText(value);
                    typeIcon.setImageResource(this.room.iconResId);
                }
                else if ("floor".equals(key))
                {
                    this.room.floor = value;
                    floorText.setText(value);
                }

                dismissProgress();
            }
            else
            {
                // Begun before the request is queued; RenameErrorHandler ends it through
                // onFetchError if the request fails.
                HomeStructureState.getInstance().markFetching();

                NetworkManager.getInstance().enqueue(RequestFactory.createRequest(new RoomRequest(room, key, value),
                                                                                  new RoomRenameCallback(this, key, value),
                                                                                  new RenameErrorHandler(this)));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_room_edit, container, false);

        Home home = HomeStructureState.getInstance().getData();

        Bundle arguments = getArguments();
        if (arguments != null) {
            roomId = arguments.getLong("id", -1);
            room = home.findRoomById(roomId);
        }

        nameText = (TextView) view.findViewById(R.id.room_edit_name_contents);
        typeText = (TextView) view.findViewById(R.id.room_edit_type_contents);
        typeIcon = (ImageView) view.findViewById(R.id.room_edit_type_icon);
        floorText = (TextView) view.findViewById(R.id.room_edit_floor_contents);

        nameText.setText(room.toString());
        typeText.setText(room.getType());
        typeIcon.setImageResource(room.iconResId);
        floorText.setText(room.floor);

        // Name, type and floor open their dialogs without checkCanEdit; only the add and delete
        // buttons are gated.
        view.findViewById(R.id.room_edit_name).setOnClickListener(new RenameClickListener(this));
        view.findViewById(R.id.room_edit_type).setOnClickListener(new TypeClickListener(this));
        view.findViewById(R.id.room_edit_floor).setOnClickListener(new FloorClickListener(this));

        devicesContainer = (LinearLayout)view.findViewById(R.id.room_edit_devices);
        devicesSection = view.findViewById(R.id.room_edit_devices_section);
        addSensorButton = view.findViewById(R.id.room_edit_add_sensor);
        addSensorButton.setOnClickListener(new AddSensorClickListener(this));
        view.findViewById(R.id.room_edit_add_vent).setOnClickListener(new AddVentClickListener(this));
        view.findViewById(R.id.room_edit_delete_room).setOnClickListener(new DeleteRoomClickListener(this));

        return view;
    }

    /**
     * Needs to be set before the add buttons are pressed, since their handlers call roomListener
     * without a null check.
     */
    public void setRoomListener(RoomStateListener listener)
    {
        roomListener = listener;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so structure changes made in the meantime appear on return.
        populateDevices();
        resetDevicePanel();
    }

    @Override
    public void onDestroyView() {
        // Dropped before the superclass call so the fragment does not keep the destroyed view's
        // container.
        devicesContainer = null;
        super.onDestroyView();
    }
}
