/*
 * Pairs a device id with its serial number and shows only the serial through toString, so list
 * adapters display serials.
 */
package com.pelbelia.UI.setup;

import org.json.JSONObject;

class DeviceEntry {
    final RoomInstallFragment owner;
    long deviceId;
    String serialNumber;

    public DeviceEntry(RoomInstallFragment roomInstallFragment, long id, String serialNumber) {
        this.owner = roomInstallFragment;
        this.deviceId = id;
        this.serialNumber = serialNumber;
    }

    public DeviceEntry(RoomInstallFragment roomInstallFragment, JSONObject json) {
        this.owner = roomInstallFragment;
        // optLong and optString do not throw on missing keys; an absent "id" becomes 0.
        this.deviceId = json.optLong("id");
        this.serialNumber = json.optString("serial_number");
    }

    @Override
    public String toString() {
        return this.serialNumber;
    }
}
