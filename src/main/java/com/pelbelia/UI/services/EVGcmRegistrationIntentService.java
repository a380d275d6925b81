package com.pelbelia.UI.services;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.preference.PreferenceManager;

import com.pelbelia.UI.core.HubSession;
import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

/**
 * Gets a GCM token, registers it with the hub session and subscribes it to the topics.
 */
public class EVGcmRegistrationIntentService extends IntentService {

    private static final String[] TOPICS = {"global"};

    public EVGcmRegistrationIntentService() {
        super("RegIntentService");
    }

    /**
     * Subscribe to the GCM topics defined by the TOPICS constant.
     *
     * @param token GCM token
     * @throws IOException if subscribing fails
     */
    private void subscribeTopics(String token) throws IOException {
        GcmPubSub pubSub = GcmPubSub.getInstance(this);
        for (String topic : TOPICS) {
            // Topic names must take the "/topics/" prefix.
            pubSub.subscribe(token, "/topics/" + topic, null);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The returned preferences are not used here.
        PreferenceManager.getDefaultSharedPreferences(this);

        try {
            String token = InstanceID.getInstance(this).getToken("YOUR_GCM_SENDER_ID", "GCM", null);
            // Registration is asynchronous; subscribing runs without waiting for its result.
            HubSession.getInstance().registerGcmId(token, new RegistrationSuccessCallback(this), new RegistrationErrorCallback(this));

            // Subscribe to topic channels
            subscribeTopics(token);
        } catch (Exception e) {
            // Receivers hear of a failed registration as RegistrationErrorCallback tells them.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("registrationComplete"));
        }
    }
}
