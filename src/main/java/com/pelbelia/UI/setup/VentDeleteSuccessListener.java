/*
 * Handles a successful vent delete request. It removes the vent from the local room, shortens the
 * tick to 10 ms at once, sets deleteDone and ends the fetch. Unlike the sensor path, no
 * home-structure refresh follows.
 */
package com.pelbelia.UI.setup;

import com.android.volley.Response;
import com.pelbelia.UI.managers.HomeStructureState;

import org.json.JSONObject;

class VentDeleteSuccessListener implements Response.Listener {
    final DeviceDeleteFragment fragment;

    VentDeleteSuccessListener(DeviceDeleteFragment deviceDeleteFragment) {
        fragment = deviceDeleteFragment;
    }

    @Override
    public void onResponse(Object response) {
        // Raw cast: the response must be a JSONObject.
        onVentDeleted((JSONObject) response);
    }

    public void onVentDeleted(JSONObject response) {
        fragment.room.removeVent(fragment.deviceId);
        fragment.delayMs = 10;
        fragment.deleteDone = true;
        fragment.trackEvent("Deleted Vent");
        HomeStructureState.getInstance().finishFetch(true);
    }
}
