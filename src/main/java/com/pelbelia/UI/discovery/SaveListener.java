/*
 * Final step of the fallback: once the password-check request answers, it reports the device that
 * InfoListener matched earlier to the task. The response body itself is not read.
 */
package com.pelbelia.UI.discovery;

import com.android.volley.Response;
import com.pelbelia.UI.model.ConnectionSettings;

import org.json.JSONObject;

class SaveListener implements Response.Listener {

    final InfoListener parent;
    final ConnectionSettings device;

    SaveListener(InfoListener parent, ConnectionSettings device) {
        this.parent = parent;
        this.device = device;
    }

    @Override
    public void onResponse(Object response) {
        onSaved((JSONObject) response);
    }

    public void onSaved(JSONObject info) {
        parent.task.onDeviceFound(device);
    }

}
