/*
 * Holds the views of one horizontal scene row, looked up once when the holder is built so
 * HorizontalSceneAdapter can rebind them without searching the layout again.
 */
package com.pelbelia.UI.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ecoventsystems.pelbelia.R;

public class HorizontalSceneHolder extends RecyclerView.ViewHolder {
    /**
     * Kept as its own field so the adapter in this package can attach the row's click listener.
     */
    protected View itemView;
    protected ImageView icon;
    protected ImageView modeIcon;
    protected ImageView scheduleIcon;
    protected TextView name;

    public HorizontalSceneHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        icon = (ImageView) itemView.findViewById(R.id.scene_icon);
        modeIcon = (ImageView) itemView.findViewById(R.id.scene_mode_icon);
        scheduleIcon = (ImageView) itemView.findViewById(R.id.scene_schedule_icon);
        name = (TextView) itemView.findViewById(R.id.scene_name);
    }
}
