/*
 * Called when the home-structure refresh started by LoadingFragment.subscribeHub succeeds. It
 * removes the fragment's home listener pair so it fires only once, then moves on to loading
 * preferences with subscribeMode.
 */
package com.pelbelia.UI.setup;

import com.android.volley.Response;
import com.pelbelia.UI.managers.HomeStructureState;
import com.pelbelia.UI.model.Home;

class SystemStateListener implements Response.Listener {
    final LoadingFragment fragment;

    SystemStateListener(LoadingFragment loadingFragment) {
        this.fragment = loadingFragment;
    }

    public void onHomeLoaded(Home home) {
        HomeStructureState.getInstance().removeReadListener(this.fragment.homeListener);
        HomeStructureState.getInstance().removeErrorListener(this.fragment.homeErrorListener);
        this.fragment.subscribeMode();
    }

    @Override
    public void onResponse(Object object) {
        onHomeLoaded((Home) object);
    }
}
