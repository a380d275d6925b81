/*
 * When the home-structure refresh started by LoadingFragment.subscribeHub fails, removes both
 * listeners that method added so neither fires again, then shows the failure screen.
 */
package com.pelbelia.UI.setup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelbelia.UI.managers.HomeStructureState;

class HubErrorListener implements Response.ErrorListener {
    final LoadingFragment fragment;

    HubErrorListener(LoadingFragment loadingFragment) {
        this.fragment = loadingFragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        HomeStructureState.getInstance().removeReadListener(this.fragment.homeListener);
        HomeStructureState.getInstance().removeErrorListener(this.fragment.homeErrorListener);
        this.fragment.showFailure();
    }
}
