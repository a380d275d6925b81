/*
 * Stand-in for com.google.android.gms.gcm.GcmListenerService of Google Play services (GCM), which no
 * package registry serves. It is not the real library: a push service cannot be had here, so no
 * message ever arrives and onMessageReceived is only called by whoever calls it directly.
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    /**
     * Called with the sender and the message data of a push message; does nothing by default.
     */
    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
