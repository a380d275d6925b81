package com.pelbelia.UI.setup;

import com.android.volley.Response;

/**
 * Success of the schedules opt-in: the manager has already applied the reply, so only the progress
 * shown for the request is closed.
 */
class ControlEnableCallback implements Response.Listener {
    final SystemRefreshClickListener owner;

    ControlEnableCallback(SystemRefreshClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object response) {
        // The reply is not read. owner is used only to reach its fragment.
        owner.fragment.dismissProgress();
    }
}
