package com.pelbelia.UI.managers;

import com.a.a.ac;
import com.a.a.w;

/**
 * Unlike the other handlers, the manager records the error before the caller's listener runs.
 */
class SceneErrorHandler implements w {
    final PreferencesSyncManager owner;
    final w listener;

    SceneErrorHandler(PreferencesSyncManager owner, w listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void a(ac error) {
        owner.onFetchError(error);
        if (listener != null) {
            listener.a(error);
        }
    }
}
