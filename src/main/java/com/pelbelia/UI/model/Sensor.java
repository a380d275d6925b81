/*
 * A Device subtype that only passes its arguments to the Device constructors.
 */
package com.pelbelia.UI.model;

import org.json.JSONObject;

public class Sensor extends Device {
    public Sensor(String stickerCode, long roomId) {
        super(stickerCode, roomId);
    }

    public Sensor(JSONObject json, long roomId) {
        super(json, roomId);
    }
}
