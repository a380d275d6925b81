package com.pelbelia.UI.format;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.fu;

/**
 * Touch helper that allows drag-reordering and reports moves and drag end to the listener.
 */
public class ItemTouchCallback extends android.support.v7.widget.a.g {

    private ItemTouchListener listener;

    public ItemTouchCallback(ItemTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean a() {
        // Always true, so this capability is on for every item.
        return true;
    }

    @Override
    public boolean b() {
        return false;
    }

    @Override
    public int a(RecyclerView recyclerView, fu viewHolder) {
        // drag in all four directions, no swiping
        return b(51, 0);
    }

    @Override
    public boolean b(RecyclerView rv, fu viewHolder, fu target) {
        // Reports adapter positions of the dragged item and its target; returning true accepts
        // each move.
        listener.onItemMoved(viewHolder.e(), target.e());
        return true;
    }

    /**
     * Swipe callback left empty because swiping is disabled above.
     */
    @Override
    public void a(fu viewHolder, int i) {
    }

    @Override
    public void c(RecyclerView recyclerView, fu viewHolder) {
        // Super runs first so the view is reset before the listener reacts to the end of the drag.
        super.c(recyclerView, viewHolder);
        listener.onDragEnded();
    }
}
