package com.pelbelia.UI.managers;

import com.a.a.ac;
import com.a.a.w;

/**
 * Leaves pelbeliaControl unchanged. The listener is called first and the manager records the error
 * afterwards.
 */
class FanErrorHandler implements w {
    final PreferencesSyncManager owner;
    final w listener;

    FanErrorHandler(PreferencesSyncManager owner, w listener) {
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
