/*
 * Stand-in for com.google.android.gms.gcm.GcmPubSub of Google Play services (GCM), which no package
 * registry serves. It is not the real library: there is no push service, so subscribing does
 * nothing.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

public class GcmPubSub {
    private static GcmPubSub instance;

    private GcmPubSub() {
    }

    public static synchronized GcmPubSub getInstance(Context context) {
        if (instance == null) {
            instance = new GcmPubSub();
        }
        return instance;
    }

    /**
     * Does nothing: no topic can be subscribed to without the push service.
     */
    public void subscribe(String registrationToken, String topic, Bundle extras) throws IOException {
    }
}
