/*
 * Stand-in for com.crashlytics.android.Crashlytics of the crash reporting kit, which no package
 * registry serves. It is not the real library: every method does nothing and nothing is reported.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    public Crashlytics() {
    }

    public static void setUserEmail(String email) {
    }

    public static void setUserIdentifier(String identifier) {
    }

    public static void setUserName(String name) {
    }
}
