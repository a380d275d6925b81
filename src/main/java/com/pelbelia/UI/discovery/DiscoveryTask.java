/*
 * Finds a Hub on the local Wi-Fi in two stages. In the background, runDiscovery broadcasts a UDP
 * request and turns the first JSON reply into ConnectionSettings, filtered by an optional serial
 * number. On the main thread, handleResult reports a match through onDeviceFound; on no match it
 * starts an HTTP fallback through InfoListener, SaveListener and ErrorListener. serialFilter is
 * shared state that runDiscovery sets and InfoListener reads later.
 */
package com.pelbelia.UI.discovery;

import android.net.DhcpInfo;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.pelbelia.UI.api.AppHubIpRequest;
import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.core.NetworkManager;
import com.pelbelia.UI.model.ConnectionSettings;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;

import org.json.JSONObject;

public abstract class DiscoveryTask extends AsyncTask {
    /**
     * Null or empty accepts any serial. The field is package-private so InfoListener can read it.
     */
    String serialFilter = null;
    public abstract void onDeviceFound(ConnectionSettings settings);

    /**
     * Broadcasts a discovery request on the local network and waits for a
     * control module to answer with its serial number.
     */
    private ConnectionSettings discoverDevice() {
        String requestStr = "REQUEST PELBELIA CONTROL MODULE";
        int requestPort = 60010;
        DatagramSocket udpSocket = null;

        try {
            // The local port is fixed at 60011. If it is already bound, the constructor throws,
            // the catch returns null, and the fallback runs.
            udpSocket = new DatagramSocket(60011);
            udpSocket.setBroadcast(true);
            // After 3000 ms without a reply, receive throws and discovery yields null.
            udpSocket.setSoTimeout(3000);

            byte[] requestBytes = requestStr.getBytes();
            DatagramPacket requestPacket =
                    new DatagramPacket(requestBytes, requestBytes.length, broadcastAddress(), requestPort);

            udpSocket.send(requestPacket);

            byte[] receiveBuffer = new byte[1024];
            DatagramPacket receivePacket =
                    new DatagramPacket(receiveBuffer, receiveBuffer.length);

            // Only the first reply is read; answers from other devices are ignored.
            udpSocket.receive(receivePacket);
            String received = new String(receivePacket.getData());
            JSONObject deviceData = new JSONObject(received);
            udpSocket.close();

            if (deviceData.has("serial_number")) {
                String serialNumber = deviceData.optString("serial_number");
                // The IP comes from the packet's sender, not from the reply's JSON.
                String ip = receivePacket.getAddress().getHostAddress();
                String ssid = HubSession.getInstance().getCurrentSsid();
                return new ConnectionSettings(serialNumber, ip, ssid);
            }
        } catch (Exception e) {
            if (udpSocket != null) udpSocket.close();
        }

        return null;
    }

    private InetAddress broadcastAddress() throws UnknownHostException {
        DhcpInfo dhcp = HubSession.getInstance().getWifiManager().getDhcpInfo();
        int quads = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
        byte[] quadArry = new byte[4];

        // DhcpInfo stores the first octet in the lowest byte, so k = 0 yields it.
        for (int k = 0; k < 4; k++)
            quadArry[k] = (byte) ((quads >> k * 8) & 0xFF);

        return InetAddress.getByAddress(quadArry);
    }

    private void requestDeviceInfo() {
        // One ErrorListener serves both the info request and, through InfoListener, the later
        // password check, so a failure at either step reports null.
        ErrorListener errorListener = new ErrorListener(this);
        InfoListener listener = new InfoListener(this, errorListener);
        NetworkManager.getInstance().enqueue(new AppHubIpRequest(listener, errorListener));
    }

    /**
     * Used by both the UDP path and InfoListener. It rejects null settings, settings that fail
     * isValid, and a serial that differs from a non-empty filter.
     */
    public ConnectionSettings matchDevice(ConnectionSettings settings, String serialFilter) {
        if (settings == null || !settings.isValid())
            return null;

        // If a serialNumber was specified, make sure the connected device's
        // serial number matches the one specified. If the serialNumber is
        // empty, don't bother.
        if (!TextUtils.isEmpty(serialFilter) && !serialFilter.equals(settings.serialNumber))
            return null;

        return settings;
    }

    protected ConnectionSettings runDiscovery(String... params) {
        ConnectionSettings result = null;

        // With Wi-Fi off this returns null, and handleResult still starts the fallback.
        if (HubSession.getInstance().getWifiManager().isWifiEnabled()) {
            HubSession.getInstance().markSsidSeen();
            serialFilter = params.length != 0 ? params[0] : null;
            ConnectionSettings settings = discoverDevice();
            result = matchDevice(settings, serialFilter);
        }

        return result;
    }

    protected void handleResult(ConnectionSettings result) {
        if (result == null) {
            requestDeviceInfo();
        } else {
            onDeviceFound(result);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return runDiscovery((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((ConnectionSettings) result);
    }
}
