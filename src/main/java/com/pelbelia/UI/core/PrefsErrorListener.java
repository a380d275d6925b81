/*
 * Error handler for thermostat preference sends; it tracks failures in the errorCount field it
 * shares with ThermostatSync.
 */
package com.pelbelia.UI.core;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.pelbelia.UI.managers.PreferencesSyncManager;

class PrefsErrorListener implements Response.ErrorListener {

    final ThermostatSync sync;
    final Runnable callback;

    PrefsErrorListener(ThermostatSync outer, Runnable callback) {
        this.sync = outer;
        this.callback = callback;
    }

    public void onErrorResponse(VolleyError error) {
        sync.errorCount++;
        // While the incremented count is below one, the error goes to the preferences manager and
        // the same send is retried after 20 seconds with the original callback.
        if (sync.errorCount < 1) {
            PreferencesSyncManager.getInstance().onFetchError(error);
            sync.handler.postDelayed(new RetryRunnable(this), 20000);
        } else {
            // Otherwise the count is reset, the user is told the change was not saved,
            // syncRoomPrefs is called on the stored data, and the fetch is finished with a change
            // notice.
            sync.errorCount = 0;
            NetworkManager.getInstance().showError("There was an error setting temperature. Your changes were not saved.");
            PreferencesSyncManager.getInstance().getData().syncRoomPrefs();
            PreferencesSyncManager.getInstance().finishFetch(true);
        }
    }
}
