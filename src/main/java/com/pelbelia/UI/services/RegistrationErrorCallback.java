/*
 * Error side of GCM id registration: whatever the failure, it sends the same local
 * "registrationComplete" broadcast as the success callback, so receivers cannot read the outcome
 * from the intent.
 */
package com.pelbelia.UI.services;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.pelbelia.UI.api.CloudErrorHandler;

class RegistrationErrorCallback extends CloudErrorHandler {

    final EVGcmRegistrationIntentService service;

    RegistrationErrorCallback(EVGcmRegistrationIntentService service) {
        this.service = service;
    }

    @Override
    public void handleError(VolleyError error, String errorDescription) {
        Intent registrationComplete = new Intent("registrationComplete");
        // The service serves only as the Context for LocalBroadcastManager.
        LocalBroadcastManager.getInstance(service).sendBroadcast(registrationComplete);
    }

    @Override
    public String getDefaultErrorMessage() {
        return null;
    }
}
