/*
 * Fills a tutorial grid with itemCount hexagon cells inflated from row_tutorial_hex. In cool mode,
 * positions 3 to 5 show a sample room icon and name, each animated in with the fragment's shared
 * staggered animations. Every other cell, and every cell in heat mode, is a plain white hex with
 * no label. Item ids equal positions, matching the stable ids the fragment turns on.
 */
package com.pelbelia.UI.setup;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ecoventsystems.pelbelia.R;

/**
 * Shows placeholder hexagons, optionally with sample rooms, for the tutorial grids.
 */
class TutorialHexAdapter extends RecyclerView.Adapter
{
    final TutorialFragment host;
    /**
     * Set only in the constructor (the fragment passes its row count times three), so the count
     * never changes.
     */
    private int itemCount;
    /**
     * True gives sample rooms at positions 3 to 5; false gives only plain hexes.
     */
    private boolean coolMode;

    public TutorialHexAdapter(TutorialFragment host, int itemCount, boolean isCool)
    {
        super();
        this.host = host;
        this.itemCount = itemCount;
        coolMode = isCool;
    }

    @Override
    public int getItemCount()
    {
        return itemCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder item, int position)
    {
        // The cast holds because createHolder is the only source of holders for this adapter.
        bindHolder((TutorialHexHolder) item, position);
    }

    public void bindHolder(TutorialHexHolder holder, int position)
    {
        // Every branch sets both the icon and the label, so a recycled holder never keeps a room
        // from an earlier bind.
        if (coolMode)
        {
            // With the fragment's three columns, positions 3, 4 and 5 form the second row; for
            // example, position 4 is row 1, column 1.
            switch (position)
            {
                case 3:
                    holder.icon.setImageResource(R.drawable.tutorial_home_room_1);
                    holder.nameLabel.setText(R.string.tutorial_home_room_1);
                    // Indexes 1 to 3 stagger the rooms: the fragment offsets index i by i × 500 +
                    // 250 ms, giving 750, 1250 and 1750 ms.
                    holder.icon.startAnimation(host.fadeFromCenterAnimations[1]);
                    holder.nameLabel.startAnimation(host.fadeInAnimations[1]);
                    break;

                case 4:
                    holder.icon.setImageResource(R.drawable.tutorial_home_room_2);
                    holder.nameLabel.setText(R.string.tutorial_home_room_2);
                    holder.icon.startAnimation(host.fadeFromCenterAnimations[2]);
                    holder.nameLabel.startAnimation(host.fadeInAnimations[2]);
                    break;

                case 5:
                    holder.icon.setImageResource(R.drawable.tutorial_home_room_3);
                    holder.nameLabel.setText(R.string.tutorial_home_room_3);
                    holder.icon.startAnimation(host.fadeFromCenterAnimations[3]);
                    holder.nameLabel.startAnimation(host.fadeInAnimations[3]);
                    break;

                default:
                    holder.icon.setImageResource(R.drawable.hex_white_90dp);
                    holder.nameLabel.setText((String) null);
            }
        }
        else
        {
            holder.icon.setImageResource(R.drawable.hex_white_90dp);
            holder.nameLabel.setText((String) null);
        }
    }

    @Override
    public long getItemId(int position)
    {
        // Using the position as the id stays stable because the item count is fixed and items
        // never move.
        return position;
    }

    public TutorialHexHolder createHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.row_tutorial_hex, parent, false);

        // The holder keeps a reference to the fragment, just as this adapter does.
        return new TutorialHexHolder(host, itemView);
    }
}
