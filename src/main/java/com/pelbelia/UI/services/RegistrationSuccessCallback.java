package com.pelbelia.UI.services;

import android.content.Intent;
import android.support.v4.b.o;

import com.a.a.x;

import org.json.JSONObject;

/**
 * Sends the "registrationComplete" local broadcast when the hub accepts the token.
 */
class RegistrationSuccessCallback implements x {

    final EVGcmRegistrationIntentService service;

    RegistrationSuccessCallback(EVGcmRegistrationIntentService service) {
        this.service = service;
    }

    @Override
    public void a(Object response) {
        // Assumes the response is a JSONObject; any other type throws ClassCastException.
        broadcastRegistrationComplete((JSONObject) response);
    }

    public void broadcastRegistrationComplete(JSONObject object) {
        // The JSON body is not put into the broadcast.
        Intent registrationComplete = new Intent("registrationComplete");
        o.a(service).a(registrationComplete);
    }
}
