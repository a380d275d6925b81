/*
 * Maps two LoadingFragment flags onto a LoadingAdapter: pendingSetup means complete, and loading
 * is reported only without pendingSetup, so both are never true at once.
 */
package com.pelbelia.UI.setup;

import com.pelbelia.UI.adapters.LoadingAdapter;

class ButtonStateAdapter extends LoadingAdapter {
    final LoadingFragment fragment;

    public ButtonStateAdapter(LoadingFragment fragment, int successResId)
    {
        super(successResId);

        this.fragment = fragment;
    }

    @Override
    public boolean isComplete() {
        return fragment.pendingSetup;
    }
    @Override
    public boolean isLoading() {
        return !fragment.pendingSetup && fragment.loadingContents;
    }
}
