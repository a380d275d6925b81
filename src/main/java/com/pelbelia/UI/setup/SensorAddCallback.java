/*
 * Success listener for the sensor create request from SensorAddRunnable. It adds the returned
 * sensor to the room and sets the flags that make the progress task end on the success screen.
 */
package com.pelbelia.UI.setup;

import org.json.JSONObject;

import com.android.volley.Response;
import com.pelbelia.UI.managers.HomeStructureState;
import com.pelbelia.UI.model.Sensor;

class SensorAddCallback implements Response.Listener {
    final SensorAddRunnable owner;

    SensorAddCallback(SensorAddRunnable runnable) {
        owner = runnable;
    }

    @Override
    public void onResponse(Object response) {
        handleSensorAdded((JSONObject) response);
    }

    public void handleSensorAdded(JSONObject response) {
        Sensor sensor = new Sensor(response, owner.owner.room.getId());
        // The sensor is added only when no sensor with the same id is already in the room, so the
        // room never holds duplicates.
        boolean isFound = false;
        for (Sensor s : owner.owner.room.getSensors()) {
            if (s.id == sensor.id) {
                isFound = true;
                break;
            }
        }
        if (!isFound) {
            owner.owner.room.addSensor(sensor);
        }
        // sensorConnecting=true makes ProgressRunnable2 finish with code 3 once progress reaches 100.
        owner.owner.sensorConnecting = true;
        owner.owner.sensorPolling = false;
        owner.owner.sensorAwaiting = false;
        // A 10 ms delay lets the progress bar fill quickly, and it records and flushes the event
        // before closing the fetch.
        owner.owner.delayMillis = 10;
        owner.owner.trackEvent("Added Sensor", owner.owner.currentTitle());
        owner.owner.flushAnalytics();
        // Closes the fetch that SensorAddRunnable opened with markFetching.
        HomeStructureState.getInstance().finishFetch(true);
    }
}
