package com.pelbelia.UI.model;

import org.json.JSONObject;

public class Sensor extends Device {
    public Sensor(String stickerCode, long systemId) {
        super(stickerCode, systemId);
    }

    /**
     * The id passed here is stored as Device.systemId. Room.parse passes the room id.
     */
    public Sensor(JSONObject json, long systemId) {
        super(json, systemId);
    }
}
