/*
 * Success handler for a room delete. The room leaves the shared home data before finishFetch(true)
 * closes the fetching state begun by deleteRoom. A toast then names the room, progress is
 * dismissed and the hosting activity finishes.
 */
package com.pelbelia.UI.setup;

import android.widget.Toast;

import java.util.Locale;

import org.json.JSONObject;

import com.android.volley.Response;
import com.pelbelia.UI.managers.HomeStructureState;

class DeleteResponseHandler implements Response.Listener<JSONObject> {
    final RoomEditFragment fragment;

    DeleteResponseHandler(RoomEditFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response)
    {
        HomeStructureState.getInstance().getData().removeRoom(fragment.room);
        fragment.trackEvent("Deleted Room");
        HomeStructureState.getInstance().finishFetch(true);
        Toast.makeText(fragment.getActivity(), String.format(Locale.US, "%s deleted.", fragment.room.toString()), Toast.LENGTH_SHORT).show();
        fragment.dismissProgress();

        fragment.getActivity().finish();
    }
}
