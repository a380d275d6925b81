/*
 * Holds one room tile's views, each found once by id in the constructor so binding code can reach
 * them without searching again. The up and down listeners set the hex background ImageView's image
 * level to the room's slider index, so that background reflects the current step.
 */
package com.pelbelia.UI.setup;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ecoventsystems.pelbelia.R;

class RoomViewHolder3 extends RecyclerView.ViewHolder {
    final ZoneFragment fragment;
    protected ImageView hexBackground;
    protected View centerButton;
    protected TextView nameText;
    protected ImageView image;
    protected View upButton;
    protected View downButton;
    protected View hex;

    public RoomViewHolder3(ZoneFragment fragment, View itemView) {
        super(itemView);
        this.fragment = fragment;

        hexBackground = (ImageView) itemView.findViewById(R.id.room_hex_background);
        centerButton = itemView.findViewById(R.id.room_center_button);
        nameText = (TextView) itemView.findViewById(R.id.room_name);
        image = (ImageView) itemView.findViewById(R.id.room_image);
        upButton = itemView.findViewById(R.id.room_up_button);
        downButton = itemView.findViewById(R.id.room_down_button);
        hex = itemView.findViewById(R.id.room_hex);
    }
}
