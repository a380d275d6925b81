/*
 * Failure path of the whole-system mode change sent by setModeWithCallbacks, built on
 * HubErrorHandler. It supplies connection-error text naming owner.data.mode. On error it rolls
 * data.mode back to displayMode, reports to the manager, and then calls the optional listener.
 */
package com.pelbelia.UI.managers;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.pelbelia.UI.api.HubErrorHandler;

import java.util.Locale;

class ModeErrorHandler extends HubErrorHandler {
    final PreferencesSyncManager owner;
    final Response.ErrorListener callback;

    ModeErrorHandler(PreferencesSyncManager owner, Response.ErrorListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public String getConnectionErrorMessage() {
        return String.format(Locale.US, "Could not connect to Smart Hub to change mode to %s.",
                owner.data.mode);
    }

    @Override
    public String getDefaultErrorMessage() {
        return null;
    }

    @Override
    public void handleError(VolleyError error, String message) {
        // revert mode change
        owner.data.mode = owner.data.displayMode;
        // The rollback comes first, so the manager already holds the last confirmed mode when the
        // error is recorded.
        owner.onFetchError(error);
        if (callback != null) {
            callback.onErrorResponse(error);
        }
    }
}
