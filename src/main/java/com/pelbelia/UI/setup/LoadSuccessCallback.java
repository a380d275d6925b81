package com.pelbelia.UI.setup;

import com.android.volley.Response;
import com.pelbelia.UI.model.SystemStatus;

/**
 * Success handler for the status request; clears the loading and troubleshooting state and marks
 * data loaded.
 */
class LoadSuccessCallback implements Response.Listener<SystemStatus> {

    final DeviceOverviewFragment owner;

    LoadSuccessCallback(DeviceOverviewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(SystemStatus systemStatus) {
        // Clearing refreshing hides the spinner in the header row and lets it show the summary
        // instead.
        owner.refreshing = false;
        owner.hasTroubleshooting = false;
        owner.isLoaded = true;
        // Redraw before enabling Done so rows reflect the new status.
        owner.overviewAdapter.notifyDataSetChanged();
        owner.doneButton.setEnabled(true);
    }

}
