/*
 * Shows one alert about a device that is not reporting, picked by the type code and id in the
 * fragment arguments. newInstance packs both values into a Bundle. onCreateView reads them back,
 * hides the time, icon and serial-number views, and fills the message and troubleshooting text
 * from the shared home model. Type 0 is the hub, 1 a thermostat (zone), 2 a sensor and 3 a vent.
 * For types 1 to 3 the device is looked up by id, and the hosting activity is finished if no such
 * device exists.
 */
package com.pelbelia.UI.setup;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbelia.UI.AppUtils;
import com.pelbelia.UI.model.Home;
import com.pelbelia.UI.model.Sensor;
import com.pelbelia.UI.model.Thermostat;
import com.pelbelia.UI.model.Vent;
import com.pelbelia.UI.managers.HomeStructureState;
import com.pelbelia.UI.format.SpanUtils;
import com.ecoventsystems.pelbelia.R;

public class AlertFragment extends BaseFragment {

    /**
     * The keys "device_type" and "id" must match the ones onCreateView reads back.
     */
    public static AlertFragment newInstance(int type, long deviceId) {
        final AlertFragment fragment = new AlertFragment();
        final Bundle bundle = new Bundle();
        bundle.putInt("device_type", type);
        bundle.putLong("id", deviceId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_alert, container, false);
        final Bundle bundle = getArguments();
        // Without arguments, type stays 0, so the hub alert is shown, and id stays -1. The -1 is
        // also passed to getLong as the default for a missing key.
        int type = 0;
        long id = -1;
        if (bundle != null) {
            type = bundle.getInt("device_type");
            id = bundle.getLong("id", -1);
        }
        view.findViewById(R.id.alert_time).setVisibility(View.GONE);
        view.findViewById(R.id.alert_icon).setVisibility(View.GONE);
        view.findViewById(R.id.alert_serial_number).setVisibility(View.GONE);
        final TextView message = (TextView) view.findViewById(R.id.alert_message);
        final TextView troubleshooting = (TextView) view.findViewById(R.id.alert_troubleshoot);
        message.setTypeface(AppUtils.loadLatoBoldTypeface(getActivity()));
        // The device branches call lookups on this model, so they expect a home to be present.
        final Home home = HomeStructureState.getInstance().getData();
        switch (type) {
            case 0: // hub
                message.setText(R.string.device_overview_hub_error);
                // The hub text is the troubleshooting steps, a blank line, then the contact text
                // passed through linkifyPhoneNumbers. LinkMovementMethod is what makes clickable
                // spans respond to taps.
                SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.device_troubleshooting_hub));
                builder.append("\n\n");
                builder.append(linkifyPhoneNumbers(getString(R.string.device_troubleshooting_contact)));
                troubleshooting.setText(builder);
                troubleshooting.setMovementMethod(new LinkMovementMethod());
                break;
            case 1: // thermostat
                final Thermostat thermostat = home.getZone(id);
                // A missing zone ends the whole activity instead of showing an empty alert. The
                // view is still returned because onCreateView must return one.
                if (thermostat == null) {
                    getActivity().finish();
                    return view;
                }
                message.setText(String.format("Thermostat %s is not reporting.", thermostat.toString()));
                builder = new SpannableStringBuilder();
                // Only an info type of exactly "Nest" gets the highlighted link with a
                // NestLinkListener. A null info or any other type falls back to the plain
                // disconnected text.
                if (thermostat.thermostatInfo != null && "Nest".equals(thermostat.thermostatInfo.type)) {
                    builder.append(SpanUtils.linkify(getString(R.string.alert_thermostat_nest_offline), getString(R.string.alert_thermostat_nest_offline_highlight), new NestLinkListener(this), getResources().getColor(R.color.button_text)));
                } else {
                    builder.append(getString(R.string.alert_thermostat_disconnected));
                }
                builder.append("\n\n");
                builder.append(linkifyPhoneNumbers(getString(R.string.device_troubleshooting_contact)));
                troubleshooting.setText(builder);
                troubleshooting.setMovementMethod(new LinkMovementMethod());
                break;
            case 2: // sensor
                final Sensor sensor = home.findSensor(id);
                if (sensor == null) {
                    getActivity().finish();
                    return view;
                }
                message.setText(String.format("Sensor %s is not reporting.", sensor.toString()));
                // Sensor and vent alerts set plain text, with no contact line and no movement
                // method.
                troubleshooting.setText(R.string.alert_sensor_disconnected);
                break;
            case 3: // vent
                final Vent vent = home.findVent(id);
                if (vent == null) {
                    getActivity().finish();
                    return view;
                }
                message.setText(String.format("Vent %s is not reporting.", vent.toString()));
                troubleshooting.setText(R.string.alert_vent_disconnected);
                break;
            // Any other type code leaves the message and troubleshooting views as inflated.
            default:
                break;
        }
        return view;
    }
}
