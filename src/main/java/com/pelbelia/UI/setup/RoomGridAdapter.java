/*
 * Lays out the setup grid of hex cells. Position 0 is always the add-room cell, positions 1 up to
 * the room count show rooms in list order, and any later positions are empty outlines that pad the
 * grid. Rooms are read from the owning fragment's home on every count and bind, so
 * notifyDataSetChanged picks up edits.
 */
package com.pelbelia.UI.setup;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ecoventsystems.pelbelia.R;

class RoomGridAdapter extends RecyclerView.Adapter {
    final RoomGridFragment2 owner;
    private int columnCount;
    private int rowCount;

    public RoomGridAdapter(RoomGridFragment2 o, int columns, int rows) {
        owner = o;
        columnCount = columns;
        rowCount = rows;
    }

    @Override
    public int getItemCount() {
        // one extra cell for the "add room" button, then fill the grid up to full rows
        int roomCount = owner.home.getRooms().size() + 1;

        // Example with 3 columns and 2 rows: 2 rooms need 3 cells, below 6, so 6 are used; 5 rooms
        // need exactly 6; 7 rooms need 8, which rounds up to (8 + 3) / 3 * 3 = 9. Assumes a
        // positive column count.
        int cellCount = rowCount * columnCount;
        if (roomCount >= cellCount) {

            if (roomCount % columnCount == 0) cellCount = roomCount;
            else {
                cellCount = (roomCount + columnCount) / columnCount * columnCount;
            }
        }

        return cellCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCellHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindRoomCell((RoomViewHolder2) viewHolder, position);
    }

    /**
     * Each branch sets the listener, the background and every visibility, because recycled holders
     * keep the previous cell's state. The name is INVISIBLE rather than GONE, so it still takes
     * its layout space.
     */
    public void bindRoomCell(RoomViewHolder2 viewHolder, int position) {
        if (position == 0) {
            viewHolder.centerButton.setOnClickListener(new AddRoomClickListener(this));
            viewHolder.hexBackground.setImageResource(R.drawable.hex_add_room_90dp);
            viewHolder.roomImage.setVisibility(View.GONE);
            viewHolder.roomName.setVisibility(View.INVISIBLE);
            viewHolder.missingSensorView.setVisibility(View.GONE);
        } else if (position > owner.home.getRooms().size()) {
            viewHolder.centerButton.setOnClickListener(null);
            viewHolder.hexBackground.setImageResource(R.drawable.hex_outline_90dp);
            viewHolder.roomImage.setVisibility(View.GONE);
            viewHolder.roomName.setVisibility(View.INVISIBLE);
            viewHolder.missingSensorView.setVisibility(View.GONE);
        } else {
            // Offset by one because position 0 is the add-room cell.
            final com.pelbelia.UI.model.Room room = owner.home.getRooms().get(position - 1);
            viewHolder.centerButton.setOnClickListener(new RoomEditClickListener(this, room));
            viewHolder.hexBackground.setImageResource(R.drawable.hex_gray_90dp);
            viewHolder.roomImage.setVisibility(View.VISIBLE);
            viewHolder.roomImage.setImageResource(room.iconResId);
            viewHolder.roomName.setText(room.toString());
            viewHolder.roomName.setVisibility(View.VISIBLE);
            viewHolder.missingSensorView.setVisibility(room.hasSensors() ? View.GONE : View.VISIBLE);
        }
    }

    public RoomViewHolder2 createCellHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_room, parent, false);

        return new RoomViewHolder2(owner, row);
    }

}
