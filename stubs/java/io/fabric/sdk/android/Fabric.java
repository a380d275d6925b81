/*
 * Stand-in for io.fabric.sdk.android.Fabric of the crash reporting kit, which no package registry
 * serves. It is not the real library: it starts nothing, sends nothing and does no work.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static Fabric singleton;

    private Fabric() {
    }

    /**
     * Does nothing with the kits; returns the one instance.
     */
    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric();
        }
        return singleton;
    }
}
