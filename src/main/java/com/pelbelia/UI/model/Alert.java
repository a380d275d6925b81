/*
 * Models one alert read from the server and turns it into display text. fromJson fills the raw
 * fields and leaves deviceId at -1. resolveDevice then sets deviceId, deviceName and detail by
 * matching subjectId against the home's sensors or vents. The hundreds digit of the code picks the
 * device family (1 sensor, 2 vent, 3 thermostat, 4 HVAC), and resolveDevice, getDeviceTypeName and
 * getDeviceLabel all branch on it. getActionText and getDeviceLabel read the shared home from
 * HomeStructureState.
 */
package com.pelbelia.UI.model;

import android.content.res.Resources;
import android.text.TextUtils;

import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.AppUtils;
import com.pelbelia.UI.format.SpanUtils;
import com.pelbelia.UI.managers.HomeStructureState;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class Alert
{
    public long id;
    public Calendar creationDate, resolutionDate;
    public int code, priority;
    /**
     * deviceId is -1 while unresolved. resolveDevice stores the matching room's id here, not the
     * device's id, and getDeviceLabel looks it up as a room.
     */
    public long subjectId, deviceId = -1L;
    public String value;
    public boolean dismissed = false;

    /**
     * Both stay null until resolveDevice finds a match.
     */
    private String deviceName, detail;

    /**
     * Indexed by code / 100 - 1, so the order must follow the family digits 1 to 4.
     */
    private static final String[] TYPE_NAMES = { "Sensor", "Vent", "Thermostat", "HVAC" };

    /**
     * Maps the code to a string resource, or to 0 for an unknown code, which getActionText turns
     * into null. Codes 201 and 204 share one message. Code 205 picks a battery message by
     * priority: for example, priority 4 gives the high variant, and any priority other than 3 or 4
     * gives the plain one.
     */
    private int getMessageResId()
    {
        switch (code)
        {
            case 100:
                return R.string.alert_sensor_disconnected;
            case 101:
                return R.string.alert_sensor_malfunction;
            case 200:
                return R.string.alert_vent_disconnected;
            case 201:
            case 204:
                return R.string.alert_vent_unsafe_temperature;
            case 202:
                return R.string.alert_vent_malfunction;
            case 203:
                return R.string.alert_vent_unsafe_pressure;
            case 205:
            {
                switch (priority)
                {
                    case 3: return R.string.alert_vent_low_battery_moderate;
                    case 4: return R.string.alert_vent_low_battery_high;
                    default: return R.string.alert_vent_low_battery;
                }
            }
            case 300:
                return R.string.alert_thermostat_disconnected;
            case 301:
                return R.string.alert_thermostat_mode_conflict;
            case 302:
                return R.string.alert_thermostat_setpoint_conflict;
            case 303:
                return R.string.alert_thermostat_nest_offline;
            case 400:
                return R.string.alert_hvac_rise;
        }

        return 0;
    }

    /**
     * Returns the code's message as display text, or null for an unknown code. Some messages get a
     * tappable span through SpanUtils.linkify, with a listener that holds this alert.
     */
    public CharSequence getActionText(Resources resources)
    {
        int resId = getMessageResId();

        switch (resId)
        {
            case 0:
                return null;

            case R.string.alert_vent_unsafe_temperature:
                return SpanUtils.linkify(resources.getString(R.string.alert_vent_unsafe_temperature),
                        resources.getString(R.string.alert_vent_unsafe_temperature_highlight),
                        new VentTemperatureClickListener(this),
                        resources.getColor(R.color.button_text));

            case R.string.alert_thermostat_disconnected:
            {
                // This branch needs a current home to exist.
                Home home = HomeStructureState.getInstance().getData();

                // A zone whose thermostat matches subjectId and whose type differs from the
                // literal checked here gets plain text without the link. If no zone matches, or
                // the match has that type, the loop ends and the linked text is returned.
                for (Thermostat thermostat : home.getZones())
                    if (thermostat.thermostatInfo != null &&
                        thermostat.thermostatInfo.id == subjectId &&
                        !"Sensi".equals(thermostat.thermostatInfo.type))
                    {
                        return resources.getString(R.string.alert_thermostat_disconnected_non_sensi);
                    }

                return SpanUtils.linkify(resources.getString(R.string.alert_thermostat_disconnected),
                        resources.getString(R.string.alert_thermostat_disconnected_highlight),
                        new WifiSetupClickListener(this),
                        resources.getColor(R.color.button_text));
            }

            case R.string.alert_thermostat_nest_offline:
                return SpanUtils.linkify(resources.getString(R.string.alert_thermostat_nest_offline),
                                         resources.getString(R.string.alert_thermostat_nest_offline_highlight),
                                         new NestOfflineClickListener(this),
                                         resources.getColor(R.color.button_text));

            // With an empty device name, this case falls through to default and returns the
            // message without the replacement.
            case R.string.alert_vent_disconnected:
                if (!TextUtils.isEmpty(deviceName))
                    return resources.getString(R.string.alert_vent_disconnected)
                            .replace(resources.getString(R.string.alert_vent_disconnected_replace),
                                    deviceName);

                default:
                    return resources.getString(resId);
        }
    }

    /**
     * Runs only while deviceId is still -1, so a call after a match does nothing. It searches the
     * rooms for a sensor (code 1xx) or a vent (2xx) whose id equals subjectId and stops at the
     * first match; for example, code 205 gives family 2 and searches vents. Thermostat and HVAC
     * codes, or a null list, leave all three fields unset.
     */
    public void resolveDevice(List<Room> homeRooms)
    {
        if (deviceId == -1L)
        {
            int family = code / 100;

            if (homeRooms != null)
                switch (family)
                {
                    case 1:
                        for (Room room : homeRooms)
                            for (Sensor sensor : room.getSensors())
                                if (sensor.id == this.subjectId)
                                {
                                    deviceId = room.getId();
                                    deviceName = sensor.toString();
                                    // detail stays null when the sensor's text is empty.
                                    detail = TextUtils.isEmpty(sensor.toString()) ? null : String.format(Locale.US, "Sensor ID %s", sensor.toString());
                                    return;
                                }
                        break;
                    case 2:
                        for (Room room : homeRooms)
                            for (Vent vent : room.getVents())
                                if (vent.id == this.subjectId)
                                {
                                    deviceId = room.getId();
                                    deviceName = vent.toString();
                                    detail = TextUtils.isEmpty(vent.toString()) ? null : String.format(Locale.US, "Vent ID %s", vent.toString());
                                    return;
                                }
                        break;
                }
        }
    }

    /**
     * Vent temperature codes 201 and 204 are always resolvable; every other code is resolvable
     * only once a resolution date was parsed.
     */
    public boolean isResolvable()
    {
        switch (code)
        {
            // vent temperature alerts (too hot / too cold)
            case 201:
            case 204:
                return true;
        }

        return resolutionDate != null;
    }

    public boolean isCritical()
    {
        return priority == 5;
    }

    /**
     * Missing numeric keys read as 0 through optLong and optInt, except subject, which defaults to
     * -1. deviceId is not read here.
     */
    public static Alert fromJson(JSONObject object)
    {
        Alert alert = new Alert();

        alert.id = object.optLong("id");
        alert.creationDate = AppUtils.parseTimestamp(object.optString("creation_date"));

        // Parsed only when the value is non-empty after nullifyNullString, so an open alert keeps
        // resolutionDate null for isResolvable.
        if (!TextUtils.isEmpty(AppUtils.nullifyNullString(object.optString("resolution_date"))))
            alert.resolutionDate = AppUtils.parseTimestamp(object.optString("resolution_date"));

        alert.code = object.optInt("code");
        alert.priority = object.optInt("priority");
        alert.subjectId = object.optLong("subject", -1L);
        alert.value = AppUtils.nullifyNullString(object.optString("value"));

        return alert;
    }

    public String getDeviceTypeName()
    {
        // For example, code 302 gives family 3 and "Thermostat"; codes below 100 or from 500 up
        // give "Device".
        int family = code / 100;

        switch (family)
        {
            case 1: case 2: case 3: case 4:
                return TYPE_NAMES[family - 1];

            default:
                return "Device";
        }
    }

    /**
     * Sensor and vent labels look up deviceId as a room id, so they read as a bare "sensor" or
     * "vent" until resolveDevice has set it.
     */
    public String getDeviceLabel()
    {
        switch (code / 100)
        {
            case 1:
            {
                Room room = HomeStructureState.getInstance().getData().findRoomById(deviceId);

                return room != null
                        ? String.format(Locale.US, "%s sensor", room.toString())
                        : "sensor";
            }
            case 2:
            {
                Room room = HomeStructureState.getInstance().getData().findRoomById(deviceId);

                return room != null
                        ? String.format(Locale.US, "%s vent", room.toString())
                        : "vent";
            }
            case 3:
                for (Thermostat thermostat : HomeStructureState.getInstance().getData().getZones())
                    if (thermostat.thermostatInfo != null &&
                        thermostat.thermostatInfo.id == subjectId)
                    {
                        // Puts the zone name before the thermostat type; for example, zone "Hall"
                        // with type "X" yields "Hall X thermostat".
                        return String.format(Locale.US, "%s %s thermostat", thermostat.toString(), thermostat.thermostatInfo.type);
                    }

            // A thermostat code with no matching zone falls through from case 3 and returns
            // "Thermostat".
            case 4: return getDeviceTypeName();

            // For example, code 999 with subject 42 gives "Device 42".
            default: return String.format(Locale.US, "Device %d", subjectId);
        }
    }

    public String getDetail()
    {
        return detail;
    }

    @Override
    public String toString()
    {
        switch (code)
        {
            case 100:
            case 200:
                return String.format(Locale.US, "A %s has stopped communicating with the Smart Hub.",
                        getDeviceLabel());

            case 101:
            case 202:
                return String.format(Locale.US, "A %s is malfunctioning.", getDeviceLabel());

            // These battery and temperature messages also print deviceName, which is null until
            // resolveDevice matches a device, so String.format writes the text null there.
            case 205:
                switch (priority)
                {
                    case 3: return String.format(Locale.US, "%s %s batteries need to be replaced.", getDeviceLabel(), deviceName);
                    case 4: return String.format(Locale.US, "%s %s is offline and batteries need to be replaced.", getDeviceLabel(), deviceName);
                    default: return String.format(Locale.US, "%s %s has low batteries.", getDeviceLabel(), deviceName);
                }

            case 201:
                return String.format(Locale.US, "%s %s is opened because it detected a temperature too hot for normal operation.",
                        getDeviceLabel(), deviceName);

            case 204:
                return String.format(Locale.US, "%s %s is opened because it detected a temperature too cold for normal operation.",
                        getDeviceLabel(), deviceName);

            case 203:
            {
                return String.format(Locale.US, "A %s has reported unusually high air pressure.", getDeviceLabel());
            }

            case 300:
                return String.format(Locale.US, "Your %s has stopped communicating with the Smart Hub.", getDeviceLabel());

            case 303:
                return String.format(Locale.US, "Airwise is unable to communicate with your %s and cannot activate heating or cooling.",
                                     getDeviceLabel());

            case 301:
            case 302:
                return String.format(Locale.US, "Airwise has detected that %s was adjusted.", getDeviceLabel());

            case 400:
                return "HVAC pressure exceeding safety threshold.";

            // For example, code 999 with subject 42 yields "Device 42 error 999.".
            default: return String.format(Locale.US, "%s error %d.", getDeviceLabel(), code);
        }
    }
}
