/*
 * Called when the preferences refresh from LoadingFragment.subscribeMode succeeds. It clears wasOn
 * so decideContent will not force another reload, removes the fragment's preferences listener
 * pair, and calls showSetupState.
 */
package com.pelbelia.UI.setup;

import com.android.volley.Response;
import com.pelbelia.UI.managers.PreferencesSyncManager;
import com.pelbelia.UI.model.Thermostat2;

class ModeLoadedListener implements Response.Listener {
    final LoadingFragment fragment;

    ModeLoadedListener(LoadingFragment loadingFragment) {
        this.fragment = loadingFragment;
    }

    public void onModeLoaded(Thermostat2 thermostat2) {
        this.fragment.wasOn = false;
        PreferencesSyncManager.getInstance().removeReadListener(this.fragment.modeLoadedListener);
        PreferencesSyncManager.getInstance().removeErrorListener(this.fragment.modeErrorListener);
        this.fragment.showSetupState();
    }

    @Override
    public void onResponse(Object object) {
        onModeLoaded((Thermostat2) object);
    }
}
