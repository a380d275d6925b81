/*
 * Success side of GCM id registration: announces completion through a local "registrationComplete"
 * broadcast.
 */
package com.pelbelia.UI.services;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.Response;

import org.json.JSONObject;

class RegistrationSuccessCallback implements Response.Listener {

    final EVGcmRegistrationIntentService service;

    RegistrationSuccessCallback(EVGcmRegistrationIntentService service) {
        this.service = service;
    }

    @Override
    public void onResponse(Object response) {
        // The cast throws ClassCastException for a response that is not a JSONObject.
        broadcastRegistrationComplete((JSONObject) response);
    }

    public void broadcastRegistrationComplete(JSONObject object) {
        // The response object is not read; the broadcast carries no data.
        Intent registrationComplete = new Intent("registrationComplete");
        LocalBroadcastManager.getInstance(service).sendBroadcast(registrationComplete);
    }
}
