/*
 * Stand-in for io.fabric.sdk.android.Kit of the crash reporting kit, which no package registry
 * serves: only the type that Fabric.with takes. It is not the real library.
 */
package io.fabric.sdk.android;

/**
 * Not generic, unlike the real Kit<Result>.
 */
public abstract class Kit {
}
