/*
 * Holds one room's reported readings parsed from JSON, keyed by room id. A missing temperature or
 * humidity becomes Double.MIN_VALUE, the smallest positive double rather than a negative one, so
 * absence must be tested against that exact constant.
 */
package com.pelbelia.UI.model;

import com.pelbelia.UI.AppUtils;

import java.util.Calendar;

import org.json.JSONObject;

public class RoomStatus {
    public double temperature;
    public double humidity;

    private long id;
    private double pressure;
    private Calendar remoteTime;

    public RoomStatus(long roomId) {
        id = roomId;
    }

    public static RoomStatus parse(JSONObject json) {
        RoomStatus status = new RoomStatus(json.optLong("id"));
        status.temperature = json.optDouble("temp", Double.MIN_VALUE);
        status.humidity = json.optDouble("humidity", Double.MIN_VALUE);
        status.pressure = json.optDouble("pressure");
        status.remoteTime = AppUtils.parseTimestamp(json.optString("remote_time"));
        return status;
    }

    public long getId() {
        return id;
    }
}
