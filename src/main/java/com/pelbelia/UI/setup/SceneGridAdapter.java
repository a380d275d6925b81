/*
 * LoadingAdapter for the tutorial's first and last page grids that is always complete and never
 * loading, with itemCount passed to the base.
 */
package com.pelbelia.UI.setup;

import com.pelbelia.UI.adapters.LoadingAdapter;

class SceneGridAdapter extends LoadingAdapter
{
    final TutorialFragment host;

    public SceneGridAdapter(TutorialFragment host, int itemCount)
    {
        super(itemCount);
        this.host = host;
    }

    @Override
    public boolean isComplete()
    {
        return true;
    }

    @Override
    public boolean isLoading()
    {
        return false;
    }
}
