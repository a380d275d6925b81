package com.pelbelia.UI.managers;

import android.content.Context;

import com.android.volley.Response;
import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.api.RequestFactory;
import com.pelbelia.UI.api.request.StatusRequest;
import com.pelbelia.UI.core.NetworkManager;
import com.pelbelia.UI.model.SystemStatus;

import org.json.JSONObject;

/**
 * Holds the hub status. data starts null and clearData resets it to null, so callers such as
 * RoomPrefsResponseHandler must check for null.
 */
public class StatusSyncManager extends ApiState<SystemStatus> {
    /**
     * Shared instance: init sets it, and before that getInstance returns null.
     */
    public static StatusSyncManager instance;

    public static StatusSyncManager getInstance() {
        return instance;
    }

    /**
     * Each call replaces the shared instance with a new manager whose data starts null.
     */
    public static void init(Context context) {
        instance = new StatusSyncManager(context);
    }

    public StatusSyncManager(Context context) {
        super(context);
    }

    /**
     * Parsing is left entirely to SystemStatus.parse; parseResponse routes every response through
     * here.
     */
    protected SystemStatus parseStatus(JSONObject json) {
        return SystemStatus.parse(json);
    }

    /**
     * Sends a StatusRequest on the shared NetworkManager queue, passing remote, retry and both
     * listeners to RequestFactory unchanged.
     */
    @Override
    protected void fetchRemote(boolean remote, boolean retry,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StatusRequest request = new StatusRequest();
        NetworkManager.getInstance().enqueue(RequestFactory.createRequest(request, remote, retry,
                listener, errorListener));
    }

    @Override
    protected int sampleResId() {
        return R.string.sample_data_home_status;
    }

    @Override
    protected Object parseResponse(JSONObject json) {
        return parseStatus(json);
    }

    /**
     * Unlike PreferencesSyncManager, which resets to a blank object, this leaves data null.
     */
    @Override
    public void clearData() {
        data = null;
    }
}
