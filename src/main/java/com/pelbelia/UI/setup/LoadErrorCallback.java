/*
 * Handles a failed status load for the overview fragment. It ends refreshing, switches the list
 * into troubleshooting mode, redraws it and re-enables the done button. The default message reuses
 * the overview's error string.
 */
package com.pelbelia.UI.setup;

import com.android.volley.VolleyError;
import com.pelbelia.UI.api.HubErrorHandler;
import com.ecoventsystems.pelbelia.R;

class LoadErrorCallback extends HubErrorHandler {

    final DeviceOverviewFragment owner;

    LoadErrorCallback(DeviceOverviewFragment owner) {
        this.owner = owner;
    }

    @Override
    public String getDefaultErrorMessage() {
        return owner.getString(R.string.device_overview_status_error);
    }

    @Override
    public void handleError(VolleyError volleyError, String message) {
        owner.refreshing = false;
        owner.hasTroubleshooting = true;
        owner.overviewAdapter.notifyDataSetChanged();
        owner.doneButton.setEnabled(true);
    }
}
