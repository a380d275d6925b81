/*
 * Caches the views of one row_room cell for RoomsAdapter, looking each one up once by id in the
 * constructor. The adapter then toggles these views' visibility and listeners on every bind.
 */
package com.pelbelia.UI.setup;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ecoventsystems.pelbelia.R;

class RoomViewHolder extends RecyclerView.ViewHolder {
    final RoomGridFragment owner;
    protected ImageView hexBackground;
    protected TextView temperatureView;
    protected View centerButton;
    protected TextView nameView;
    protected ImageView roomImage;
    /**
     * The up and down buttons are shown and wired only for a room that has settings, is not
     * ignored, and while the system is neither away nor off.
     */
    protected View upButton;
    protected View downButton;
    protected View hexView;

    public RoomViewHolder(RoomGridFragment o, View itemView) {
        super(itemView);

        owner = o;
        hexBackground = (ImageView) itemView.findViewById(R.id.room_hex_background);
        temperatureView = (TextView) itemView.findViewById(R.id.room_temperature);
        centerButton = itemView.findViewById(R.id.room_center_button);
        nameView = (TextView) itemView.findViewById(R.id.room_name);
        roomImage = (ImageView) itemView.findViewById(R.id.room_image);
        upButton = itemView.findViewById(R.id.room_up_button);
        downButton = itemView.findViewById(R.id.room_down_button);
        hexView = itemView.findViewById(R.id.room_hex);
    }
}
