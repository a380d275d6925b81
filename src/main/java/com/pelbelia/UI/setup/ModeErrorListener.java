/*
 * When the preferences refresh started by LoadingFragment.subscribeMode fails, removes both
 * listeners that method added so neither fires again, then shows the failure screen with its retry
 * button.
 */
package com.pelbelia.UI.setup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelbelia.UI.managers.PreferencesSyncManager;

class ModeErrorListener implements Response.ErrorListener {
    final LoadingFragment fragment;

    ModeErrorListener(LoadingFragment loadingFragment) {
        this.fragment = loadingFragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        PreferencesSyncManager.getInstance().removeReadListener(this.fragment.modeLoadedListener);
        PreferencesSyncManager.getInstance().removeErrorListener(this.fragment.modeErrorListener);
        this.fragment.showFailure();
    }
}
