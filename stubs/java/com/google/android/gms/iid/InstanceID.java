/*
 * Stand-in for com.google.android.gms.iid.InstanceID of Google Play services, which no package
 * registry serves. It is not the real library: there is no push service, so the token is made
 * locally (a random UUID, the same for the life of the process) and means nothing to any server.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {
    private static InstanceID instance;

    private final String token = UUID.randomUUID().toString();

    private InstanceID() {
    }

    public static synchronized InstanceID getInstance(Context context) {
        if (instance == null) {
            instance = new InstanceID();
        }
        return instance;
    }

    /**
     * Returns the locally made token, whatever the sender and scope.
     */
    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        // Never throws here, unlike the real call, which can fail.
        return token;
    }
}
