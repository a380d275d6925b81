/*
 * Caches the views of one scene list row, found once per holder so SceneListAdapter can rebind
 * them when the row is recycled.
 */
package com.pelbelia.UI.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ecoventsystems.pelbelia.R;

public class SceneHolder extends RecyclerView.ViewHolder {

    public View frame;
    /**
     * SceneListAdapter shows child 0 for a scene row and child 1 for the trailing add row.
     */
    public ViewFlipper iconFlipper;
    public ImageView icon;
    public TextView name;
    /**
     * Check box image marking the scene that is currently active.
     */
    public ImageView selected;
    public View explanation;

    public SceneHolder(View itemView) {
        super(itemView);
        frame = itemView.findViewById(R.id.scene_frame);
        iconFlipper = (ViewFlipper) itemView.findViewById(R.id.scene_icon_flipper);
        icon = (ImageView) itemView.findViewById(R.id.scene_icon);
        name = (TextView) itemView.findViewById(R.id.scene_name);
        selected = (ImageView) itemView.findViewById(R.id.scene_selected);
        explanation = itemView.findViewById(R.id.scenes_explanation);
    }
}
