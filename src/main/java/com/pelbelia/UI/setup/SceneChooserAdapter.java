/*
 * Scene list that wires each row to a SceneItemClickListener, gives rows no long-click handler and
 * hides the selection marker, so rows act only as taps that reach the scenes fragment.
 */
package com.pelbelia.UI.setup;

import android.view.View;

import com.pelbelia.UI.adapters.SceneListAdapter;
import com.pelbelia.UI.model.Schedule;

import java.util.List;

class SceneChooserAdapter extends SceneListAdapter {

    final ScenesFragment fragment;

    SceneChooserAdapter(ScenesFragment scenesFragment, List items, int accentColor) {
        super(items, accentColor);
        fragment = scenesFragment;
    }

    @Override
    public View.OnClickListener createClickListener(Schedule item)
    {
        return new SceneItemClickListener(this, item);
    }

    @Override
    public View.OnLongClickListener createLongClickListener(Schedule item)
    {
        return null;
    }

    @Override
    public boolean isSelectionVisible() {
        return false;
    }
}
