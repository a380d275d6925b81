package com.pelbelia.UI.managers;

import com.a.a.ac;
import com.a.a.w;

/**
 * Calls the caller's listener before the manager records the error. Away and awayBackup are left
 * unchanged.
 */
class PreferencesErrorHandler implements w {
    final PreferencesSyncManager owner;
    final w listener;

    PreferencesErrorHandler(PreferencesSyncManager owner, w listener) {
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
