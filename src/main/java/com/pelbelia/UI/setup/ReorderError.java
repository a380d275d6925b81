/*
 * Error side of the room reorder request sent from RoomsAdapter.onDragEnded.
 */
package com.pelbelia.UI.setup;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.pelbelia.UI.api.HubErrorHandler;
import com.pelbelia.UI.managers.PreferencesSyncManager;

class ReorderError extends HubErrorHandler {
    final RoomsAdapter owner;
    ReorderError(RoomsAdapter o) { owner = o; }

    @Override
    public String getDefaultErrorMessage() {
        return "Error re-ordering rooms. Your changes may not have been saved.";
    }

    @Override
    public void handleError(VolleyError error, String message) {
        Toast.makeText(owner.owner.getActivity(), message, Toast.LENGTH_SHORT).show();
        PreferencesSyncManager.getInstance().onFetchError(error);
    }
}
