package com.pelbelia.UI.managers;

import com.a.a.ac;
import com.a.a.w;
import com.pelbelia.UI.api.HubErrorHandler;

import java.util.Locale;

/**
 * The message uses data.mode, which still holds the requested mode because handleError has not yet
 * reverted it.
 */
class ModeErrorHandler extends HubErrorHandler {
    final PreferencesSyncManager owner;
    final w callback;

    ModeErrorHandler(PreferencesSyncManager owner, w callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public String getConnectionErrorMessage() {
        return String.format(Locale.US, "Could not connect to Smart Hub to change mode to %s.",
                owner.data.mode);
    }

    @Override
    public void handleError(ac error, String message) {
        // revert mode change
        owner.data.mode = owner.data.displayMode;
        owner.onFetchError(error);
        if (callback != null) {
            callback.a(error);
        }
    }
}
