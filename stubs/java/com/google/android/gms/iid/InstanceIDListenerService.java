/*
 * Stand-in for com.google.android.gms.iid.InstanceIDListenerService of Google Play services, which
 * no package registry serves. It is not the real library: there is no push service, so no token
 * refresh is ever announced and onTokenRefresh is only called by whoever calls it directly.
 */
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InstanceIDListenerService extends Service {

    /**
     * Called when the token should be fetched again; does nothing by default.
     */
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
