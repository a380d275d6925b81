/*
 * Handles a successful sensor delete request. It removes the sensor from the local room, sets
 * deleteDone, logs the event and ends the fetch started in performDelete, then registers the
 * refresh listeners and reloads the home structure. delayMs is not changed here, so the bar keeps
 * the 300 ms pace until the refresh succeeds or fails and a listener sets 10 ms.
 */
package com.pelbelia.UI.setup;

import com.android.volley.Response;
import com.pelbelia.UI.managers.HomeStructureState;

import org.json.JSONObject;

class SensorDeleteSuccessListener implements Response.Listener {
    final DeviceDeleteFragment fragment;

    SensorDeleteSuccessListener(DeviceDeleteFragment deviceDeleteFragment) {
        fragment = deviceDeleteFragment;
    }

    @Override
    public void onResponse(Object obj) {
        onSensorDeleted((JSONObject) obj);
    }

    public void onSensorDeleted(JSONObject info) {
        fragment.room.removeSensor(fragment.deviceId);
        fragment.deleteDone = true;
        fragment.trackEvent("Deleted Sensor");
        HomeStructureState.getInstance().finishFetch(true);
        // Registered before the refresh starts, so neither of its outcomes is missed.
        HomeStructureState.getInstance().addReadListener(fragment.roomListener);
        HomeStructureState.getInstance().addErrorListener(fragment.errorListener);
        HomeStructureState.getInstance().refreshWithDefaults();
    }
}
