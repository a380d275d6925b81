/*
 * Walks through removing a vent or sensor from a room in numbered steps: 0 shows instructions, 1
 * deletes while a progress bar fills, 2 is success, -1 is error and 3 closes the activity. Step 1
 * starts ProgressRunnable and performDelete together. The ticker adds 1% every delayMs, while the
 * request and refresh callbacks write delayMs, deleteDone and errorMessage into this fragment's
 * package-visible fields. At 100% the ticker picks step 2 or -1 from deleteDone. In demo mode the
 * local room model changes at once and no request is sent.
 */
package com.pelbelia.UI.setup;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.api.DeleteSensorRequest;
import com.pelbelia.UI.api.DeleteVentRequest;
import com.pelbelia.UI.api.HubErrorHandler;
import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.core.NetworkManager;
import com.pelbelia.UI.managers.HomeStructureState;
import com.pelbelia.UI.model.Room;

public class DeviceDeleteFragment extends ConnectionAwareFragment {
    TextView contentText;
    ProgressBar progressBar;
    long deviceId;
    /**
     * Milliseconds between ticks. Callbacks set it to 10 to finish the bar quickly; for example,
     * 60 ticks left at 10 ms take about 0.6 s.
     */
    long delayMs = 150;
    Handler handler;
    /**
     * One of 0, 1, 2, -1 or 3, as handled in setStep.
     */
    int step;
    private Button actionButton;
    Room room;
    private boolean isVent = false;
    /**
     * Read by ProgressRunnable when the bar reaches 100, to choose success or error.
     */
    boolean deleteDone;
    /**
     * Shown in the error step in place of the default text when non-empty.
     */
    String errorMessage;
    Runnable progressTask = new ProgressRunnable(this);
    /**
     * Both listeners are registered with HomeStructureState only by SensorDeleteSuccessListener,
     * and each unregisters both when it fires.
     */
    Response.Listener roomListener = new RoomLoadListener(this);
    HubErrorHandler errorListener = new DeviceErrorListener(this);

    private void performDelete() {
        if (isVent) {
            if (HubSession.demoMode) {
                // Demo mode only updates the local model
                room.removeVent(deviceId);
                // At 10 ms per tick the bar finishes about 1 s after the delete starts.
                delayMs = 10;
                deleteDone = true;
            } else {
                // Pairs with finishFetch(true) on success or onFetchError on failure in the delete
                // listeners.
                HomeStructureState.getInstance().markFetching();
                NetworkManager.getInstance().enqueue(new DeleteVentRequest(
                        HubSession.getInstance().getApiUrl(), deviceId,
                        new VentDeleteSuccessListener(this), new VentDeleteErrorListener(this)));
            }
        } else {
            if (HubSession.demoMode) {
                room.removeSensor(deviceId);
                delayMs = 10;
                deleteDone = true;
            } else {
                HomeStructureState.getInstance().markFetching();
                NetworkManager.getInstance().enqueue(new DeleteSensorRequest(
                        HubSession.getInstance().getApiUrl(), deviceId,
                        new SensorDeleteSuccessListener(this), new SensorDeleteErrorListener(this)));
            }
        }
    }

    public static DeviceDeleteFragment newInstance(long roomId, boolean isVent, long deviceId) {
        DeviceDeleteFragment fragment = new DeviceDeleteFragment();
        Bundle args = new Bundle();
        args.putLong("room_id", roomId);
        args.putBoolean("vents", isVent);
        args.putLong("id", deviceId);
        fragment.setArguments(args);
        return fragment;
    }

    private String getTitleText() {
        return isVent ? getString(R.string.delete_vent_title) : getString(R.string.delete_sensor_title);
    }

    /**
     * Updates the views for the new step. Step 1 also resets the delete state and starts both the
     * ticker and the delete.
     */
    void setStep(int nextStep) {
        step = nextStep;
        switch (step) {
            case 0:
                contentText.setText(isVent ? R.string.setup_vent_reset_on_delete_contents : R.string.setup_sensor_reset_contents);
                actionButton.setText(R.string.button_next);
                progressBar.setVisibility(View.GONE);
                break;
            case 1:
                contentText.setText(isVent ? R.string.delete_vent_step_2_contents : R.string.delete_sensor_step_2_contents);
                actionButton.setEnabled(false);
                errorMessage = null;
                // The starting pace is 150 ms for a vent and 300 ms for a sensor, so with no
                // callback the bar needs about 15 s or 30 s.
                delayMs = (isVent ? 1 : 2) * 150;
                // Reset to 0 is needed on a retry (-1, then 0, then 1), because the ticker stops
                // only at 100.
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
                // Cleared before the request so a result from an earlier attempt cannot decide
                // this one.
                deleteDone = false;
                // The first tick is posted with the step's pace. A demo-mode change of delayMs to
                // 10 applies from the next tick.
                progressTask.run();
                performDelete();
                break;
            case 2:
                contentText.setText(isVent ? R.string.delete_vent_step_3_contents : R.string.delete_sensor_step_3_contents);
                actionButton.setText(R.string.button_done);
                actionButton.setEnabled(true);
                progressBar.setVisibility(View.GONE);
                break;
            case -1:
                contentText.setText(isVent ? R.string.delete_vent_error_contents : R.string.delete_sensor_error_contents);
                actionButton.setText(R.string.button_retry);
                actionButton.setEnabled(true);
                progressBar.setVisibility(View.GONE);
                break;
            case 3:
                getActivity().finish();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_device_delete, container, false);
        Bundle extras = getArguments();
        if (extras != null) {
            isVent = extras.getBoolean("vents");
            // -1 when the "id" argument is absent.
            deviceId = extras.getLong("id", -1);
            long roomId = extras.getLong("room_id", -1L);
            // Throws if the home data has not been loaded yet, because getData() is dereferenced
            // without a null check.
            room = HomeStructureState.getInstance().getData().findRoomById(roomId);
        } else {
            getActivity().finish();
        }
        // finish() does not stop the rest of this method, so the view is still built and step 0 is
        // still set when room is null.
        if (room == null) {
            getActivity().finish();
        }

        contentText = (TextView) v.findViewById(R.id.device_delete_contents);
        progressBar = (ProgressBar) v.findViewById(R.id.device_delete_progress);
        actionButton = (Button) v.findViewById(R.id.device_delete_button);
        actionButton.setOnClickListener(new DeleteClickListener(this));
        // Created on the thread running onCreateView, so ticks posted to it run on that same
        // thread.
        handler = new Handler();
        getActivity().setTitle(getTitleText());
        if (isVent) {
            ((ImageView) v.findViewById(R.id.device_delete_diagram_image)).setImageResource(R.drawable.diagram_vent_reset);
        }
        setStep(0);
        return v;
    }

    public boolean onBackPressed() {
        boolean handled = true;
        trackEvent("Tapped Back", getTitleText());
        // During step 1 back is blocked with a toast, from the error step it returns to the
        // instructions, and any other step leaves back to the host.
        switch (step) {
            case 1:
                Toast.makeText(getActivity(), R.string.delete_device_wait, Toast.LENGTH_SHORT).show();
                break;
            case -1:
                setStep(0);
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    @Override
    public void onDestroyView() {
        // Drops the registrations a sensor delete adds, so state callbacks stop reaching this
        // fragment once its view is gone.
        HomeStructureState.getInstance().removeReadListener(roomListener);
        HomeStructureState.getInstance().removeErrorListener(errorListener);
        super.onDestroyView();
    }
}
