/*
 * A grid layout manager for LoadingFragment's loading grid, which uses three spans; it always
 * reports vertical scrolling as possible and keeps a reference to that fragment.
 */
package com.pelbelia.UI.setup;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

class LoadingGridLayoutManager extends GridLayoutManager {
    final LoadingFragment fragment;

    LoadingGridLayoutManager(LoadingFragment loadingFragment, Context context, int spanCount) {
        super(context, spanCount);
        this.fragment = loadingFragment;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }
}
