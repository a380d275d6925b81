/*
 * Shows a room's alerts as a list (flipper child 0) and one alert's detail (child 1). The view
 * setup reads the room id and an optional alert id from the arguments, binds the views, registers
 * list and error listeners with the shared AlertsState, and passes its cached data to the list
 * listener at once before asking for a refresh. A click or the pending alert id leads to
 * showAlert, which fills the detail page, flips to it and marks the alert read. Back goes from
 * detail to list only when the list has more than one item.
 */
package com.pelbelia.UI.setup;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.volley.Response;
import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.adapters.AlertClickCallback;
import com.pelbelia.UI.format.TimeFormatter;
import com.pelbelia.UI.managers.AlertsState;
import com.pelbelia.UI.managers.HomeStructureState;
import com.pelbelia.UI.model.Alert;
import com.pelbelia.UI.model.Home;
import com.pelbelia.UI.model.Room;

public class AlertsFragment extends BaseFragment implements AlertClickCallback {
    ViewFlipper flipper;
    /**
     * Only read in onBackPressed. When it is null, back is always treated as having a list to
     * return to.
     */
    RecyclerView.Adapter adapter;
    RecyclerView recycler;
    View emptyView;
    private TextView timeText;
    private TextView messageText;
    private ImageView iconView;
    private TextView serialText;
    private TextView troubleshootText;
    /**
     * Taken from the "room_id" argument, or -1 when that key is absent.
     */
    long roomId;
    /** An alert to open once the list holds it (from a notification), or -1. */
    long alertId = -1;
    /**
     * Both listeners are registered in the view setup and must be removed in onDestroyView(), or AlertsState
     * keeps a reference to this fragment after its view is destroyed.
     */
    private Response.Listener alertsListener = new ListLoadCallback(this);
    private Response.ErrorListener statusListener = new AlertsErrorCallback(this);

    /**
     * Stores the room id in the arguments so it survives the fragment being recreated.
     */
    public static AlertsFragment newInstance(long roomId) {
        AlertsFragment fragment = new AlertsFragment();
        Bundle args = new Bundle();
        args.putLong("room_id", roomId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The list of the room's alerts (-1 for all) that opens the alert with the given id as soon as
     * the list holds it.
     */
    public static AlertsFragment newInstance(long roomId, long alertId) {
        AlertsFragment fragment = newInstance(roomId);
        // Adds to the Bundle the first overload just set, so onCreateView reads both ids from one
        // place.
        fragment.getArguments().putLong("alert_id", alertId);
        return fragment;
    }

    /**
     * Fills the detail views from the alert, flips to child 1, then marks the alert read through
     * AlertsState. animated=false clears the flipper animations so the switch is instant.
     */
    void showAlert(Alert alert, boolean animated) {
        messageText.setText(alert.toString());
        timeText.setText(TimeFormatter.relativeTime(alert.creationDate, true));
        CharSequence troubleshootString = alert.getActionText(getResources());
        troubleshootText.setText(troubleshootString);
        // A link movement method is set only for Spannable action text, so that links in it
        // respond to taps.
        if (troubleshootString instanceof Spannable) {
            troubleshootText.setMovementMethod(new LinkMovementMethod());
        }
        String serialString = alert.getDetail();
        boolean showSerial = !TextUtils.isEmpty(serialString);
        if (showSerial) {
            serialText.setText(serialString);
            serialText.setVisibility(View.VISIBLE);
        } else {
            serialText.setVisibility(View.GONE);
        }
        Home home = HomeStructureState.getInstance().getData();
        if (home != null) {
            // The icon comes from the room whose id equals alert.deviceId. room_other is used when
            // no home is loaded or no room matches.
            Room room = home.findRoomById(alert.deviceId);
            iconView.setImageResource(room != null ? room.iconResId : R.drawable.room_other);
        } else {
            iconView.setImageResource(R.drawable.room_other);
        }
        if (animated) {
            flipper.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_right));
            flipper.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_left));
        } else {
            flipper.setInAnimation(null);
            flipper.setOutAnimation(null);
        }
        flipper.setDisplayedChild(1);
        AlertsState.getInstance().markAlertRead(alert);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_alerts, container, false);
        Bundle extras = getArguments();
        if (extras != null) {
            roomId = extras.getLong("room_id", -1L);
            // A missing key keeps the current value, which is -1 for a new fragment.
            alertId = extras.getLong("alert_id", alertId);
            // Read once, so a view made again later does not open the alert again.
            extras.remove("alert_id");
        }
        flipper = (ViewFlipper) v.findViewById(R.id.alert_flipper);
        recycler = (RecyclerView) v.findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        emptyView = v.findViewById(R.id.alerts_empty);
        timeText = (TextView) v.findViewById(R.id.alert_time);
        messageText = (TextView) v.findViewById(R.id.alert_message);
        iconView = (ImageView) v.findViewById(R.id.alert_icon);
        serialText = (TextView) v.findViewById(R.id.alert_serial_number);
        troubleshootText = (TextView) v.findViewById(R.id.alert_troubleshoot);
        // Registered before the cached data is passed on and before the refresh starts, so the
        // refresh result is not missed.
        AlertsState.getInstance().addReadListener(alertsListener);
        AlertsState.getInstance().addErrorListener(statusListener);
        // Shows the cached list right away, which may be null before the first load, instead of
        // waiting for the refresh.
        alertsListener.onResponse(AlertsState.getInstance().getData());
        AlertsState.getInstance().refreshWithDefaults();
        return v;
    }

    @Override
    public void onAlertClicked(Alert alert) {
        showAlert(alert, true);
        // Analytics happens only for user clicks, not when showAlert is called directly.
        trackEvent("Entered Alert Detail");
    }

    public boolean onBackPressed() {
        boolean handled = true;
        // Back is handled only on the detail page. Returning false lets the host apply its default
        // back action.
        if (flipper.getDisplayedChild() == 1) {
            // With zero or one item the detail page stays and false is returned. For example, an
            // adapter holding 1 alert leaves back to the host.
            if (adapter == null || adapter.getItemCount() > 1) {
                flipper.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_left));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_right));
                flipper.setDisplayedChild(0);
            } else {
                handled = false;
            }
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public void onDestroyView() {
        // Mirrors the two registrations in onCreateView.
        AlertsState.getInstance().removeReadListener(alertsListener);
        AlertsState.getInstance().removeErrorListener(statusListener);
        super.onDestroyView();
    }
}
