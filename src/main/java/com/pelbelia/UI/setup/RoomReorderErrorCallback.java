/*
 * Handles a failed room reorder. It supplies a fallback message, shows the message chosen by
 * HubErrorHandler as a short toast over the fragment's activity, and passes the error to
 * PreferencesSyncManager.onFetchError.
 */
package com.pelbelia.UI.setup;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.pelbelia.UI.api.HubErrorHandler;
import com.pelbelia.UI.managers.PreferencesSyncManager;

class RoomReorderErrorCallback extends HubErrorHandler {
    final ZoneAdapter owner;

    RoomReorderErrorCallback(ZoneAdapter owner) {
        this.owner = owner;
    }

    @Override
    public String getDefaultErrorMessage() {
        return "Error re-ordering rooms. Your changes may not have been saved.";
    }

    @Override
    public void handleError(VolleyError volleyError, String message) {
        Toast.makeText(owner.fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
        PreferencesSyncManager.getInstance().onFetchError(volleyError);
    }
}
