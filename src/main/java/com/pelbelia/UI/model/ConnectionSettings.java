package com.pelbelia.UI.model;

import android.text.TextUtils;

/**
 * A hub found on the network: its serial number, its IP address and the SSID it was found on.
 */
public class ConnectionSettings {
    public String serialNumber;
    public String ipAddress;
    public String ssid;

    public ConnectionSettings(String serialNumber, String ipAddress, String ssid) {
        this.serialNumber = serialNumber;
        this.ipAddress = ipAddress;
        this.ssid = ssid;
    }

    /**
     * A hub can be used only when both its serial number and its IP address are known.
     */
    public boolean isValid() {
        // The SSID is not required. TextUtils.isEmpty treats null and "" alike as missing.
        return !TextUtils.isEmpty(serialNumber) && !TextUtils.isEmpty(ipAddress);
    }
}
