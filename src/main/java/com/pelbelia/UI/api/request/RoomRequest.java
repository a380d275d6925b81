/*
 * PUTs one key/value field to the path of the given room, so room id 4 gives "%s/v1/room/4". The
 * shared PreferencesSyncManager parses the reply.
 */
package com.pelbelia.UI.api.request;

import android.text.TextUtils;

import com.android.volley.Request;
import com.pelbelia.UI.model.Room;
import com.pelbelia.UI.managers.ApiState;
import com.pelbelia.UI.managers.PreferencesSyncManager;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Updates a room's field on the Hub.
 */
public class RoomRequest extends ApiRequest {

    public RoomRequest(Room room, String key, String value) {
        super(Request.Method.PUT, String.format(Locale.US, "%%s/v1/room/%d", room.getId()),
                buildFieldBody(key, value));
    }

    private static JSONObject buildFieldBody(String key, String value) {
        JSONObject body = new JSONObject();
        try {
            // A null or empty value leaves the body as {}, and the request still goes out with no
            // field set.
            if (!TextUtils.isEmpty(value)) body.put(key, value);
        } catch (JSONException ignored) {}
        return body;
    }

    @Override
    public ApiState getParser() {
        return PreferencesSyncManager.getInstance();
    }

}
