/*
 * Posted by AuthorizedCallback one second after the token is registered; running it starts
 * thermostat discovery on the fragment reached through that callback.
 */
package com.pelbelia.UI.setup;

final class AuthorizeRetryRunnable implements Runnable {
    final AuthorizedCallback callback;

    AuthorizeRetryRunnable(AuthorizedCallback authorizedCallback) {
        callback = authorizedCallback;
    }

    @Override
    public void run() {
        callback.host.discoverThermostats();
    }
}
