/*
 * Base model for a device placed in a room. It is built either from a sticker code given locally
 * or from a JSON object, whose id, serial number, sticker code and installation date are read with
 * opt lookups.
 */
package com.pelbelia.UI.model;

import android.text.TextUtils;

import com.pelbelia.UI.AppUtils;

import java.util.Calendar;

import org.json.JSONObject;

public abstract class Device {
    public String stickerCode;
    public String serialNumber;
    public long id;
    private Calendar installationDate;
    private long roomId;

    public Device(String aStickerCode, long roomId) {
        this.roomId = roomId;
        stickerCode = aStickerCode;
    }

    public Device(JSONObject json, long roomId) {
        this.id = json.optLong("id");
        this.roomId = roomId;
        this.serialNumber = AppUtils.nullifyNullString(json.optString("serial_number"));
        this.stickerCode = AppUtils.nullifyNullString(json.optString("sticker_code"));
        this.installationDate = AppUtils.parseTimestamp(json.optString("installation_date"));
    }

    @Override
    public String toString() {
        // A null or empty sticker code falls back to the serial number, which can itself be null.
        if (TextUtils.isEmpty(stickerCode)) {
            return serialNumber;
        } else {
            return stickerCode;
        }
    }
}
