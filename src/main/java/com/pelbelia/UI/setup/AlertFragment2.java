/*
 * Shows the alert screen. When the view is created it finds the time, message, icon and
 * troubleshoot views, registers a listener with the shared AlertsState, and at once passes that
 * listener the data already loaded so the screen is filled before any new read arrives.
 * onDestroyView removes the listener, so the singleton stops calling into a destroyed view.
 */
package com.pelbelia.UI.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.pelbelia.UI.managers.AlertsState;
import com.ecoventsystems.pelbelia.R;

public class AlertFragment2 extends CheckableFragment {
    TextView timeText;
    TextView messageText;
    TextView troubleshootText;
    ImageView iconImage;

    /**
     * Made once per fragment, so the same object is added in onCreateView and removed in
     * onDestroyView.
     */
    private Response.Listener alertListener = new AlertsListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alert, container, false);

        timeText = (TextView) view.findViewById(R.id.alert_time);
        messageText = (TextView) view.findViewById(R.id.alert_message);
        iconImage = (ImageView) view.findViewById(R.id.alert_icon);
        troubleshootText = (TextView) view.findViewById(R.id.alert_troubleshoot);

        AlertsState.getInstance().addReadListener(alertListener);

        //show the data already loaded
        alertListener.onResponse(AlertsState.getInstance().getData());
        return view;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void onDestroyView() {
        AlertsState.getInstance().removeReadListener(alertListener);
        super.onDestroyView();
    }
}
