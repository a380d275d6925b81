package com.pelbelia.UI.managers;

import com.a.a.ac;
import com.a.a.w;

/**
 * Leaves schedulesEnabled unchanged. The listener is called first and the manager records the
 * error afterwards.
 */
class PowerErrorHandler implements w {
    final PreferencesSyncManager owner;
    final w listener;

    PowerErrorHandler(PreferencesSyncManager owner, w listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void a(ac error) {
        if (listener != null) {
            listener.a(error);
        }
        owner.onFetchError(error);
    }
}
