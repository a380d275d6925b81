/*
 * Holds one room cell's views for the grid's RecyclerView. They are looked up once in the
 * constructor, so binding a row needs no further findViewById calls.
 */
package com.pelbelia.UI.setup;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ecoventsystems.pelbelia.R;

// ViewHolder class for this RecyclerView
class RoomViewHolder2 extends RecyclerView.ViewHolder {
    /**
     * Grid fragment whose adapter created this holder; kept so row handlers can reach it.
     */
    final RoomGridFragment2 fragment;
    /**
     * rootView is the whole cell passed to super; the fields below are its subviews and are null
     * if the layout lacks their ids.
     */
    View rootView;
    ImageView hexBackground;
    ImageView roomImage;
    TextView roomName;
    View missingSensorView;
    View centerButton;

    public RoomViewHolder2(RoomGridFragment2 fragment, View view) {
        super(view);
        this.fragment = fragment;
        this.rootView = view;
        this.hexBackground = (ImageView)view.findViewById(R.id.room_hex_background);
        this.roomImage = (ImageView)view.findViewById(R.id.room_image);
        this.roomName = (TextView)view.findViewById(R.id.room_name);
        this.missingSensorView = view.findViewById(R.id.room_missing_sensor);
        this.centerButton = view.findViewById(R.id.room_center_button);
        // This grid shows no temperature, so that view is hidden once here. The layout must
        // contain room_temperature or this call throws.
        view.findViewById(R.id.room_temperature).setVisibility(View.GONE);
    }
}
