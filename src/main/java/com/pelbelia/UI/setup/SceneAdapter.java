/*
 * Scene list for SceneFragment with two rows added after the scenes. Taps go to the host's
 * confirmActivate with confirmation, and long presses go there with confirmation skipped.
 */
package com.pelbelia.UI.setup;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelbelia.UI.adapters.SceneHolder;
import com.pelbelia.UI.adapters.SceneListAdapter;
import com.pelbelia.UI.model.Schedule;

import java.util.List;

class SceneAdapter extends SceneListAdapter {
    final SceneFragment host;

    SceneAdapter(SceneFragment host, List scenes, int color) {
        super(scenes, color);
        this.host = host;
    }

    @Override
    public int getItemCount() {
        // With 3 scenes the count is 5. Position 4 (items.size() + 1) becomes the explanation row,
        // and position 3 is passed to the superclass bind like the scene rows.
        return this.items.size() + 2;
    }

    @Override
    public View.OnClickListener createClickListener(Schedule scene) {
        return new SceneClickListener(this, scene);
    }

    @Override
    public void onBindViewHolder(SceneHolder holder, int position) {
        this.bindSceneRow(holder, position);
    }

    @Override
    public void bindSceneRow(SceneHolder holder, int position) {
        // The last row shows the explanation instead of a scene.
        if(position == this.items.size() + 1) {
            holder.frame.setVisibility(View.GONE);
            holder.explanation.setVisibility(View.VISIBLE);
        } else {
            holder.frame.setVisibility(View.VISIBLE);
            holder.explanation.setVisibility(View.GONE);
            super.bindSceneRow(holder, position);
        }

    }

    @Override
    public View.OnLongClickListener createLongClickListener(Schedule scene) {
        return new SceneLongClickListener(this, scene);
    }

    @Override
    public boolean isSelectionVisible() {
        // Selection is shown only while the activation listener reports that it is not locked.
        return !this.host.listener.isLocked();
    }
}
