/*
 * The loading screen's retry button listener; each click restarts the whole flow through
 * LoadingFragment.refresh.
 */
package com.pelbelia.UI.setup;

import android.view.View;

class RetryClickListener2 implements View.OnClickListener {
    final LoadingFragment fragment;

    RetryClickListener2(LoadingFragment loadingFragment) {
        this.fragment = loadingFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.refresh();
    }
}
