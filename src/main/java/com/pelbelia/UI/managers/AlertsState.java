/*
 * Holds the alert list fetched from the server. Each alert's dismissed flag comes from a private
 * preferences store keyed by alert id, and each alert is linked to a device in the current home
 * structure. markAllRead and markAlertRead write read state back to that store, and clearData
 * wipes it. getInstance returns null until init has run.
 */
package com.pelbelia.UI.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Response;
import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.api.RequestFactory;
import com.pelbelia.UI.api.request.AlertsRequest;
import com.pelbelia.UI.core.NetworkManager;
import com.pelbelia.UI.model.Alert;
import com.pelbelia.UI.model.Home;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlertsState extends ApiState<List<Alert>> {
    public static AlertsState instance;
    private SharedPreferences prefs;

    public AlertsState(Context context) {
        super(context);
        prefs = context.getSharedPreferences("alerts", Context.MODE_PRIVATE);
    }

    public static AlertsState getInstance() {
        return instance;
    }

    /**
     * Keeps alerts that are not resolvable and that belong to the given device id, unless
     * filterOnDevice is -1; a null input gives an empty list.
     */
    public static List filterAlerts(List alerts, long filterOnDevice) {
        int size = alerts == null ? 0 : alerts.size();
        List newAlerts = new ArrayList(size);
        if (size > 0) {
            Iterator iterator = alerts.iterator();
            while (iterator.hasNext()) {
                Alert alert = (Alert) iterator.next();
                if (!alert.isResolvable() && (filterOnDevice == -1 || alert.deviceId == filterOnDevice)) {
                    newAlerts.add(alert);
                }
            }
        }
        return newAlerts;
    }

    public static void init(Context context) {
        instance = new AlertsState(context);
    }

    /**
     * Dismissed state is read from preferences rather than the server, so it carries across
     * refetches. Device links are resolved only when a home structure is already loaded.
     */
    protected List parseAlerts(JSONObject response) {
        Home home = HomeStructureState.getInstance().getData();
        List rooms = home == null ? null : home.getRooms();
        JSONArray remoteAlerts = response.optJSONArray("alerts");
        // A missing alerts array gives a count of zero and an empty list.
        int alertCount = remoteAlerts == null ? 0 : remoteAlerts.length();
        List newAlerts = new ArrayList(alertCount);
        for (int i = 0; i < alertCount; i++) {
            Alert alert = Alert.fromJson(remoteAlerts.optJSONObject(i));
            // Null results from Alert.fromJson are dropped.
            if (alert != null) {
                alert.dismissed = prefs.getBoolean(Long.toString(alert.id), false);
                if (rooms != null) {
                    alert.resolveDevice(rooms);
                }
                newAlerts.add(alert);
            }
        }
        return newAlerts;
    }

    @Override
    protected int sampleResId() {
        return R.string.sample_data_alerts;
    }

    @Override
    protected Object parseResponse(JSONObject response) {
        return parseAlerts(response);
    }

    public void markAllRead() {
        // Marks every loaded alert both in memory and in preferences, with a single apply; nothing
        // happens when no alerts are loaded.
        if (data != null && !data.isEmpty()) {
            SharedPreferences.Editor editor = prefs.edit();
            for (Alert alert : data) {
                alert.dismissed = true;
                editor.putBoolean(Long.toString(alert.id), true);
            }
            editor.apply();
        }
    }

    public void markAlertRead(Alert alert) {
        if (alert != null) {
            alert.dismissed = true;
            prefs.edit().putBoolean(Long.toString(alert.id), true).apply();
        }
    }

    @Override
    public void clearData() {
        // Clears only the stored dismissals; the in-memory list in data is kept.
        prefs.edit().clear().apply();
    }

    @Override
    protected void fetchRemote(boolean remote, boolean retry,
            Response.Listener responseListener, Response.ErrorListener errorListener) {
        // The remote and retry flags are the ones chosen by ApiState.refresh.
        NetworkManager.getInstance().enqueue(RequestFactory.createRequest(new AlertsRequest(), remote,
                retry, responseListener, errorListener));
    }

    /**
     * Any critical alert that is not resolvable counts as unread; the dismissed flag is not
     * checked.
     */
    public boolean hasUnread() {
        if (data != null) {
            for (Alert alert : data) {
                if (alert.isCritical() && !alert.isResolvable()) {
                    return true;
                }
            }
        }
        return false;
    }
}
