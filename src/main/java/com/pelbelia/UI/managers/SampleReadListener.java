/*
 * Response handler passed by refresh: it applies the JSON to its state and replaces data only if
 * the state is not busy when the response arrives.
 */
package com.pelbelia.UI.managers;

import com.android.volley.Response;

import org.json.JSONObject;

class SampleReadListener implements Response.Listener {
    final ApiState owner;

    SampleReadListener(ApiState outer) {
        this.owner = outer;
    }

    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject response) {
        owner.applyResponse(response, !owner.busy);
    }
}
