package com.pelbelia.UI.services;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

/**
 * Receives token refresh notices from instance ID.
 */
public class EVInstanceIDListenerService extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        // Fetch a new token and register it again.
        Intent intent = new Intent(this, EVGcmRegistrationIntentService.class);
        // Restarts registration so the hub and topics get the new token.
        startService(intent);
    }

}
