/*
 * PUTs the order of rooms to /v1/room_prefs, taking each room's list index as its ui_position; a
 * caller may also pass a ready-made body instead. The reply goes to the shared
 * PreferencesSyncManager.
 */
package com.pelbelia.UI.api.request;

import com.android.volley.Request;
import com.pelbelia.UI.model.Room;
import com.pelbelia.UI.managers.ApiState;
import com.pelbelia.UI.managers.PreferencesSyncManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Updates the position of each room.
 */
public class RoomPrefsRequest extends ApiRequest {

    public RoomPrefsRequest(List<Room> rooms) {
        super(Request.Method.PUT, "%s/v1/room_prefs", buildRoomPrefsBody(rooms));
    }

    public RoomPrefsRequest(JSONObject requestBody) {
        super(Request.Method.PUT, "%s/v1/room_prefs", requestBody);
    }

    private static JSONObject buildRoomPrefsBody(List<Room> rooms) {
        JSONObject body = new JSONObject();
        JSONArray roomPrefs = new JSONArray();

        try {
            for (int i = 0; i < rooms.size(); ++i) {
                JSONObject roomPrefsObject = new JSONObject();
                roomPrefsObject.put("id", rooms.get(i).getId());
                // Position comes from the index, not from the room: rooms with ids 5 and 9 in that
                // order give [{"id":5,"ui_position":0},{"id":9,"ui_position":1}], and an empty
                // list sends an empty room_prefs array.
                roomPrefsObject.put("ui_position", i);
                roomPrefs.put(roomPrefsObject);
            }

            body.put("room_prefs", roomPrefs);
        } catch (JSONException e) {}

        return body;
    }

    @Override
    public ApiState getParser() {
        return PreferencesSyncManager.getInstance();
    }

}
