/*
 * Re-sends the preferences through ThermostatSync with the callback of the send that failed.
 */
package com.pelbelia.UI.core;

class RetryRunnable implements Runnable {

    final PrefsErrorListener listener;

    RetryRunnable(PrefsErrorListener prefsErrorListener) {
        this.listener = prefsErrorListener;
    }

    public void run() {
        listener.sync.sync(listener.callback);
    }
}
