package com.pelbelia.UI.activities;

import com.android.volley.Response;

/**
 * Messages were read: the drawer's Messages badge counts them again.
 */
class AlertsBadgeListener implements Response.Listener {
    final SignInActivity activity;

    /**
     * Any response serves as the signal; its content is not read, since updateDrawer counts again
     * from AlertsState.
     */
    AlertsBadgeListener(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        activity.updateDrawer();
    }
}
