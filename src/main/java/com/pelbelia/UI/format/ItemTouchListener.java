/*
 * Drag callbacks from ItemTouchCallback: each from/to position step, then drag end.
 */
package com.pelbelia.UI.format;

public interface ItemTouchListener {

    void onItemMoved(int from, int to);

    void onDragEnded();

}
