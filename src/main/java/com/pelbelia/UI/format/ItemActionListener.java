package com.pelbelia.UI.format;

import android.util.Pair;

/**
 * Callback for selection or removal of a list item identified by its id.
 */
public interface ItemActionListener {

    void onItemSelected(String itemId, Pair extras);

    void onItemRemoved(String itemId);

}
