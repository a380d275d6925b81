/*
 * Holds one sensor's live readings parsed from JSON by id. Missing temperatures become
 * Double.MIN_VALUE, missing humidity and pressure become NaN through optDouble, and missing motion
 * becomes 0.
 */
package com.pelbelia.UI.model;

import com.pelbelia.UI.AppUtils;

import java.util.Calendar;

import org.json.JSONObject;

public class SensorStatus {
    public long id;
    public double humidity;
    public Calendar remoteTime;

    private int motion;
    private double pressure;
    private double temp1;
    private double temp2;

    public static SensorStatus parse(JSONObject json) {
        SensorStatus status = new SensorStatus();
        status.id = json.optLong("id");
        status.humidity = json.optDouble("humidity");
        status.motion = json.optInt("motion");
        status.pressure = json.optDouble("pressure");
        status.remoteTime = AppUtils.parseTimestamp(json.optString("remote_time"));
        status.temp1 = json.optDouble("temp1", Double.MIN_VALUE);
        status.temp2 = json.optDouble("temp2", Double.MIN_VALUE);
        return status;
    }
}
